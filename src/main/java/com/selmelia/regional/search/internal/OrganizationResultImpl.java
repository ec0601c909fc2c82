/*
 * One page of organisation search results, with the next page token and a total count.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.OrganizationApi;
import com.selmelia.regional.search.model.Organization;

import java.util.Collections;
import java.util.List;

class OrganizationResultImpl implements OrganizationApi.OrganizationResult {
    private int totalCount;

    private String nextPageToken;

    private List<OrganizationImpl> items;

    @Override
    public List<Organization> getItems() {
        // Unlike the bookmarks page, an empty items list stays an empty read-only list. Only a
        // missing list gives null, and getCount treats that case as 0.
        return items == null ? null : Collections.<Organization>unmodifiableList(items);
    }

    @Override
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
