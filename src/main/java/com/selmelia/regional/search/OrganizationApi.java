package com.selmelia.regional.search;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.ListerQuery;

import java.util.List;

/**
 * Interface for querying organization listings.
 */
public interface OrganizationApi {

    /**
     * Returns the organization search result after the API call is complete.
     */
    interface OrganizationResult extends Result {

        /**
         * Returns list of organizations returned by the specified organization query parameter.
         */
        List<Organization> getItems();

        /**
         * Returns the total count of organization query results.
         */
        int getCount();

        /**
         * Returns the cursor to fetch next results page.
         */
        String getNextPageToken();
    }

    /**
     * Issues a request to search for organization listing for given organization listing query parameters.
     */
    PendingRequest<OrganizationResult> search(ApiClient client, ListerQuery query, String nextPageToken);

    /**
     * Issues a request to get all properties for an organization. Also, the properties returned can be filtered by a specific channel.
     */
    PendingRequest<PeopleApi.PropertiesResult> getProperties(ApiClient client, String organizationId,
                                                             Channel channel, String nextPageToken);

    /**
     * Returns the organization detail after the API call is complete.
     *
     * @return Organization detail
     */
    PendingRequest<Organization> getOrganization(ApiClient client, String organizationId);

    /**
     * Issues a request to notify a phone call click for given organization id.
     */
    PendingRequest<PeopleApi.HitResult> notifyCallHit(ApiClient client, String organizationId);

    /**
     * Issues a request to notify a sms click for given organization id.
     */
    PendingRequest<PeopleApi.HitResult> notifySmsHit(ApiClient client, String organizationId);

}
