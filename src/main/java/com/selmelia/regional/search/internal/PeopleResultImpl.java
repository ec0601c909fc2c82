/*
 * One page of lister search results, with the next page token and a total count.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.model.Person;

import java.util.Collections;
import java.util.List;

class PeopleResultImpl implements PeopleApi.PeopleResult {
    private int totalCount;

    private String nextPageToken;

    private List<PersonImpl> items;

    @Override
    public List<Person> getItems() {
        // A missing list gives null here and 0 from getCount; an empty list gives an empty
        // read-only view, not null.
        return items == null ? null : Collections.<Person>unmodifiableList(items);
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
