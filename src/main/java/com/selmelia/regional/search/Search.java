package com.selmelia.regional.search;

import com.selmelia.regional.search.internal.OrganizationApiImpl;
import com.selmelia.regional.search.internal.PeopleApiImpl;
import com.selmelia.regional.search.internal.SearchApiImpl;

/**
 * Default implementation of each API endpoints.
 */
@SuppressWarnings({"WeakerAccess"})
public final class Search {

    /**
     * Search API.
     */
    public static final SearchApi searchApi = new SearchApiImpl();

    /**
     * People API.
     */
    public static final PeopleApi peopleApi = new PeopleApiImpl();

    /**
     * Organization API.
     */
    public static final OrganizationApi organizationApi = new OrganizationApiImpl();
}
