/*
 * Pairs a bookmarked Recognizable object with its creation time, held as a string.
 */
package com.selmelia.regional.search.model;

import com.selmelia.regional.common.data.Recognizable;

public interface Bookmark {

    Recognizable getObject();

    String getCreated();

}
