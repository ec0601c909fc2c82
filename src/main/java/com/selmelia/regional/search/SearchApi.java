package com.selmelia.regional.search;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.search.model.ClickPhoneResult;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.model.SearchResult;
import com.selmelia.regional.search.query.Query;

/**
 * Interface for querying property listings.
 */
public interface SearchApi {

    /**
     * Issues a request to search for property listings for given property query parameters.
     */
    PendingRequest<SearchResult> search(ApiClient client, Query query, String nextPageToken);

    /**
     * Returns the project detail after the API call is complete.
     *
     * @return Project detail
     */
    PendingRequest<Project> getProject(ApiClient client, String projectId);

    /**
     * Returns the property detail after the API call is complete.
     *
     * @return Property detail
     */
    PendingRequest<Property> getProperty(ApiClient client, String propertyId);

    /**
     * Issues a request to notify a phone call click for given property id.
     */
    PendingRequest<ClickPhoneResult> notifyCallHit(ApiClient client, String propertyId, String listerId);

    /**
     * Issues a request to notify a sms click for given property id.
     */
    PendingRequest<ClickPhoneResult> notifySmsHit(ApiClient client, String propertyId, String listerId);
}
