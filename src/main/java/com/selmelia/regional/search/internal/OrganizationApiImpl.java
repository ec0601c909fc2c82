/*
 * Client for the organisation endpoints: search, single lookup, an organisation's property
 * listings, and phone and SMS click notifications. Every method returns a PendingRequest whose
 * invoke builds the address and makes the call on the ApiClient it is given, reading the reply
 * into a concrete result class from this package. The id checks that some methods make run when
 * the method is called, before any request object exists, while query values are read only inside
 * invoke.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.Invoker;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.common.PreconditionUtils;
import com.selmelia.regional.common.api.UriBuilder;
import com.selmelia.regional.search.OrganizationApi;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.ListerQuery;

public class OrganizationApiImpl implements OrganizationApi {
    private static final String BASE_END_POINT = "https://apis.listing-portal.example/prod/";
    /**
     * All templates share one base; each %s slot takes an organisation id, inserted unencoded by
     * String.format.
     */
    private static final String SEARCH_END_POINT = BASE_END_POINT + "organisation/v1/organisations/search";
    private static final String ORGANIZATION_END_POINT = BASE_END_POINT + "organisation/v1/organisations/%s";
    private static final String ORGANIZATION_PROPERTIES = BASE_END_POINT + "organisation/v1/organisations/%s/properties";
    private static final String ORGANIZATION_PHONE_HIT = BASE_END_POINT + "organisation/v1/organisations/%s/clicks/phone";
    private static final String ORGANIZATION_SMS_HIT = BASE_END_POINT + "organisation/v1/organisations/%s/clicks/sms";

    @Override
    public PendingRequest<OrganizationResult> search(ApiClient apiClient, final ListerQuery listerQuery, final String pageToken) {
        return new PendingRequest<OrganizationResult>(apiClient) {
            @Override
            protected Invoker<OrganizationResult> invoke(ApiClient apiClient) {
                // pageToken is always added, and featured=1 only when the query asks for featured
                // results. The body reuses the lister search body, so organisation and lister
                // searches send the same fields. listerQuery is first dereferenced here, so a null
                // query fails only once the request runs.
                UriBuilder uriBuilder = UriBuilder.create(SEARCH_END_POINT);
                uriBuilder.addQueryParam("pageToken", pageToken);
                if(listerQuery.isFeatured()) {
                    uriBuilder.addQueryParam("featured", "1");
                }
                return apiClient.post(uriBuilder.build(),
                        OrganizationResultImpl.class, new PeopleApiImpl.SearchBody(listerQuery));
            }
        };
    }


    @Override
    public PendingRequest<Organization> getOrganization(ApiClient apiClient, final String organizationId) {
        // The check runs as getOrganization is called, before any PendingRequest is built.
        PreconditionUtils.checkNotBlank(organizationId, "organizationId must not be null or empty");
        return new PendingRequest<Organization>(apiClient) {
            @Override
            protected Invoker<Organization> invoke(ApiClient apiClient) {
                // The reply is read as OrganizationImpl and handed to the caller as Organization.
                return apiClient.get(String.format(ORGANIZATION_END_POINT, organizationId), OrganizationImpl.class);
            }
        };
    }

    @Override
    public PendingRequest<PeopleApi.PropertiesResult> getProperties(ApiClient apiClient, final String organizationId, final Channel channel,
                                                          final String pageToken) {
        PreconditionUtils.checkNotBlank(organizationId, "organizationId must not be null or empty");
        return new PendingRequest<PeopleApi.PropertiesResult>(apiClient) {
            @Override
            protected Invoker<PeopleApi.PropertiesResult> invoke(ApiClient apiClient) {
                UriBuilder uriBuilder = UriBuilder.create(String.format(ORGANIZATION_PROPERTIES, organizationId));
                // channel is optional and is sent as its toString() text; it is added before
                // pageToken, which is always added. Replies parse into PropertiesResultImpl, the
                // same type that PeopleApiImpl.getProperties uses.
                if (channel != null) {
                    uriBuilder.addQueryParam("channel", channel.toString());
                }
                uriBuilder.addQueryParam("pageToken", pageToken);
                return apiClient.get(uriBuilder.build(), PropertiesResultImpl.class);
            }
        };
    }

    @Override
    public PendingRequest<PeopleApi.HitResult> notifyCallHit(ApiClient apiClient, final String organizationId) {
        PreconditionUtils.checkNotBlank(organizationId, "organizationId must not be null or empty");
        return new PendingRequest<PeopleApi.HitResult>(apiClient) {
            @Override
            protected Invoker<PeopleApi.HitResult> invoke(ApiClient apiClient) {
                // Posts with no body; the HitResultImpl reply reports success whatever the
                // response contains.
                return apiClient.post(String.format(ORGANIZATION_PHONE_HIT, organizationId), HitResultImpl.class, null);
            }
        };
    }

    @Override
    public PendingRequest<PeopleApi.HitResult> notifySmsHit(ApiClient apiClient, final String organizationId) {
        return new PendingRequest<PeopleApi.HitResult>(apiClient) {
            @Override
            protected Invoker<PeopleApi.HitResult> invoke(ApiClient apiClient) {
                // Same as notifyCallHit, but targets the SMS click path.
                return apiClient.post(String.format(ORGANIZATION_SMS_HIT, organizationId), HitResultImpl.class, null);
            }
        };
    }


}
