/*
 * One page of Recognizable items, plus the token for fetching the next page.
 */
package com.selmelia.regional.search.model;

import com.selmelia.regional.common.Result;
import com.selmelia.regional.common.data.Recognizable;

import java.util.List;

public interface SearchResult extends Result {

    List<Recognizable> getItems();

    String getNextPageToken();

}
