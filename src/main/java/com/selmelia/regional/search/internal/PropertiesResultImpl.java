/*
 * A paged property result holding the items of one page, a total count and a token for fetching
 * the next page.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.model.Property;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
class PropertiesResultImpl implements PeopleApi.PropertiesResult {

    private String nextPageToken;
    private int totalCount;
    private List<PropertyImpl> items;
    
    @Override
    public List<Property> getItems() {
        // Presents the PropertyImpl list as read-only Property values and keeps null when no items
        // are held.
        return items == null ? null : Collections.<Property>unmodifiableList(items);
    }

    @Override
    public int getCount() {
        // Counts only the items held here and gives 0 when the list is null. It does not depend on
        // totalCount.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getNextPageToken() {
        return nextPageToken;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }
}
