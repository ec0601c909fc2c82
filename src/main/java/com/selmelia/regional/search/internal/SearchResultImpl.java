/*
 * A page of search results holding property items, a total count and a next page token.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.SearchResult;

import java.util.Collections;
import java.util.List;

class SearchResultImpl implements SearchResult {
    private String nextPageToken;
    private int totalCount;
    private List<PropertyImpl> items;

    @Override
    public List<Recognizable> getItems() {
        // Items are exposed as Recognizable, so callers see each PropertyImpl only through that
        // interface. A null list stays null.
        return items == null ? null : Collections.<Recognizable>unmodifiableList(items);
    }

    /**
     * Counts the items on this page and gives 0 when none are held.
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getNextPageToken() {
        return nextPageToken;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
