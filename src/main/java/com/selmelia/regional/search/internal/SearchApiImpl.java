/*
 * Builds deferred requests against a listings service. Each public method checks its arguments at
 * once, then returns a PendingRequest whose invoke builds the URL and calls ApiClient. search
 * posts a SearchBody made from the Query and decodes a SearchResultImpl. Property and project
 * lookups share one listing path and differ only in the class they decode into. Phone and SMS
 * click reports post a null body to lister-specific paths and decode a ClickPhoneResultImpl, so
 * argument errors appear at the call, before any request exists.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.Invoker;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.common.PreconditionUtils;
import com.selmelia.regional.common.Utils;
import com.selmelia.regional.search.SearchApi;
import com.selmelia.regional.search.model.ClickPhoneResult;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.model.SearchResult;
import com.selmelia.regional.search.query.Query;

public class SearchApiImpl implements SearchApi {

    /**
     * Every endpoint constant extends this base. Their %s slots are filled by String.format with
     * the ids in argument order.
     */
    private static final String BASE_END_POINT = "https://apis.listings.example/prod/";

    private static final String SEARCH_END_POINT = BASE_END_POINT +
            "search/v1/search";

    private static final String LISTING_END_POINT = BASE_END_POINT +
            "listing/v1/listings/%s";

    /**
     * The first %s is the listing id and the second is the lister id. The SMS path below uses the
     * same order.
     */
    private static final String CLICK_PHONE_END_POINT = BASE_END_POINT +
            "listing/v1/listings/%s/listers/%s/clicks/phone";

    private static final String CLICK_SMS_END_POINT = BASE_END_POINT +
            "listing/v1/listings/%s/listers/%s/clicks/sms";

    /**
     * The query is checked here, but the SearchBody is built inside invoke. The body therefore
     * reflects the query's state when the request runs, not when search was called.
     */
    @Override
    public PendingRequest<SearchResult> search(ApiClient apiClient,
                                               final Query query, final String pageToken) {
        PreconditionUtils.checkNotNull(query, "query must not be null");

        return new PendingRequest<SearchResult>(apiClient) {
            @Override
            protected Invoker<SearchResult> invoke(ApiClient apiClient) {
                String url = SEARCH_END_POINT;
                // A null or blank page token requests the first page. Otherwise the token is
                // appended as it is as a pageToken query parameter.
                if (!Utils.isNullOrBlank(pageToken)) {
                    url = SEARCH_END_POINT + "?pageToken=" + pageToken; // for paginated result
                }
                return apiClient.post(url,
                        SearchResultImpl.class, new SearchBody(query));
            }
        };
    }

    /**
     * Inserts the id into the listing path and decodes the response as a PropertyImpl.
     */
    @Override
    public PendingRequest<Property> getProperty(ApiClient apiClient,
                                                final String propertyId) {
        PreconditionUtils.checkNotBlank(propertyId, "propertyId must not be null or empty");
        return new PendingRequest<Property>(apiClient) {
            @Override
            protected Invoker<Property> invoke(ApiClient apiClient) {
                return apiClient.get(String.format(LISTING_END_POINT, propertyId),
                        PropertyImpl.class);
            }
        };
    }

    /**
     * Uses the same listing path as getProperty, so the same id is read as a Project here and as a
     * Property there.
     */
    @Override
    public PendingRequest<Project> getProject(ApiClient apiClient,
                                              final String projectId) {
        PreconditionUtils.checkNotBlank(projectId, "projectId must not be null or empty");
        return new PendingRequest<Project>(apiClient) {
            @Override
            protected Invoker<Project> invoke(ApiClient apiClient) {
                return apiClient.get(String.format(LISTING_END_POINT, projectId),
                        ProjectImpl.class);
            }
        };
    }

    /**
     * Posts to the phone-click path with a null body. notifyCallHit delegates to this method.
     */
    public PendingRequest<ClickPhoneResult> reportPhoneClicked(ApiClient apiClient,
                                                    final String propertyId, final String personId) {
        PreconditionUtils.checkNotBlank(propertyId, "propertyId must not be null or empty");
        PreconditionUtils.checkNotBlank(personId, "personId must not be null or empty");

        return new PendingRequest<ClickPhoneResult>(apiClient) {
            @Override
            protected Invoker<ClickPhoneResult> invoke(ApiClient apiClient) {
                return apiClient.post(String.format(CLICK_PHONE_END_POINT, propertyId, personId),
                        ClickPhoneResultImpl.class, null);
            }
        };
    }

    /**
     * Checks both ids and then returns the request built by reportPhoneClicked, so both methods
     * hit the same endpoint.
     */
    @Override
    public PendingRequest<ClickPhoneResult> notifyCallHit(ApiClient apiClient,
                                               final String propertyId, final String personId) {
        PreconditionUtils.checkNotBlank(propertyId, "propertyId must not be null or empty");
        PreconditionUtils.checkNotBlank(personId, "personId must not be null or empty");

        return reportPhoneClicked(apiClient, propertyId, personId);
    }

    /**
     * Works like the phone-click request but targets the SMS path, and decodes the result the same
     * way.
     */
    @Override
    public PendingRequest<ClickPhoneResult> notifySmsHit(ApiClient apiClient,
                                              final String propertyId, final String personId) {
        PreconditionUtils.checkNotBlank(propertyId, "propertyId must not be null or empty");
        PreconditionUtils.checkNotBlank(personId, "personId must not be null or empty");

        return new PendingRequest<ClickPhoneResult>(apiClient) {
            @Override
            protected Invoker<ClickPhoneResult> invoke(ApiClient apiClient) {
                return apiClient.post(String.format(CLICK_SMS_END_POINT, propertyId, personId),
                        ClickPhoneResultImpl.class, null);
            }
        };
    }
}
