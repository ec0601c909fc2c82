/*
 * Sends enquiries about a listing, a mortgage lead for a listing, a lister or an organisation.
 * Each send method returns an EnquiryPendingRequest whose invoke fills the id into that method's
 * path template, posts the caller's EnquiryBody and reads the reply as EnquiryResultImpl. Nothing
 * is formatted or sent inside the send methods themselves; all of it happens when invoke is
 * called.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.Invoker;
import com.selmelia.regional.common.api.UriBuilder;
import com.selmelia.regional.search.EnquiryApi;
import com.selmelia.regional.search.model.EnquiryBody;
import com.selmelia.regional.search.model.EnquiryResult;

import java.util.Locale;

public class EnquiryApiImpl implements EnquiryApi {

    /**
     * Each template has one %s slot that takes the id unchanged; Locale.UK has no effect on how a
     * String is substituted, so any id text lands verbatim in the path.
     */
    private static final String PROPERTY_ENQUIRY_ENDPOINT = "https://apis.listing-portal.example/prod/listing/v1/listings/%s/enquiries/send";

    private static final String MORTGAGE_ENQUIRY_ENDPOINT = "https://apis.listing-portal.example/prod/listing/v1/listings/%s/mortgage-leads/send";

    private static final String LISTER_ENQUIRY_ENDPOINT = "https://apis.listing-portal.example/prod/lister/v1/listers/%s/enquiries/send";

    private static final String ORGANIZATION_ENQUIRY_ENDPOINT = "https://apis.listing-portal.example/prod/organisation/v1/organisations/%s/enquiries/send";

    @Override
    public EnquiryPendingRequest sendPropertyEnquiry(ApiClient apiClient, final String propertyId, final EnquiryBody body) {
        return new EnquiryPendingRequest(apiClient) {
            @Override
            protected Invoker<EnquiryResult> invoke(ApiClient apiClient) {
                return apiClient.post(UriBuilder.create(String.format(Locale.UK, PROPERTY_ENQUIRY_ENDPOINT, propertyId))
                        .build(), EnquiryResultImpl.class, body);
            }
        };
    }

    /**
     * Mortgage leads are keyed by the property id, just like property enquiries, and differ only
     * in the path they post to.
     */
    @Override
    public EnquiryPendingRequest sendMortgageEnquiry(ApiClient apiClient, final String propertyId, final EnquiryBody body) {
        return new EnquiryPendingRequest(apiClient) {
            @Override
            protected Invoker<EnquiryResult> invoke(ApiClient apiClient) {
                return apiClient.post(UriBuilder.create(String.format(Locale.UK, MORTGAGE_ENQUIRY_ENDPOINT, propertyId))
                        .build(), EnquiryResultImpl.class, body);
            }
        };
    }

    /**
     * Lister and organisation enquiries follow the same pattern, each with its own kind of id and
     * its own path.
     */
    @Override
    public EnquiryPendingRequest sendListerEnquiry(ApiClient apiClient, final String listerId, final EnquiryBody body) {
        return new EnquiryPendingRequest(apiClient) {
            @Override
            protected Invoker<EnquiryResult> invoke(ApiClient apiClient) {
                return apiClient.post(UriBuilder.create(String.format(Locale.UK, LISTER_ENQUIRY_ENDPOINT, listerId))
                        .build(), EnquiryResultImpl.class, body);
            }
        };
    }

    @Override
    public EnquiryPendingRequest sendOrganizationEnquiry(ApiClient apiClient, final String organizationId, final EnquiryBody body) {
        return new EnquiryPendingRequest(apiClient) {
            @Override
            protected Invoker<EnquiryResult> invoke(ApiClient apiClient) {
                return apiClient.post(UriBuilder.create(String.format(Locale.UK, ORGANIZATION_ENQUIRY_ENDPOINT, organizationId))
                        .build(), EnquiryResultImpl.class, body);
            }
        };
    }
}
