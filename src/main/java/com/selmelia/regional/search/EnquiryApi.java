package com.selmelia.regional.search;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.search.model.EnquiryBody;
import com.selmelia.regional.search.model.EnquiryResult;

/**
 * Interface for sending enquiries.
 */
public interface EnquiryApi {

    /**
     * Issues a request to send an enquiry to an organization for given organizationId
     * with given inquiry body.
     */
    EnquiryPendingRequest sendOrganizationEnquiry(ApiClient client, String organizationId, EnquiryBody body);

    /**
     * Issues a request to send an enquiry to a property for given propertyId
     * with given inquiry body.
     */
    EnquiryPendingRequest sendPropertyEnquiry(ApiClient client, String propertyId, EnquiryBody body);

    /**
     * Issues a request to send an enquiry to a lister for given listerId with given inquiry body.
     */
    EnquiryPendingRequest sendListerEnquiry(ApiClient client, String listerId, EnquiryBody body);

    /**
     * Issues a request to send a mortgage enquiry for given listingId with given inquiry body.
     */
    EnquiryPendingRequest sendMortgageEnquiry(ApiClient client, String listingId, EnquiryBody body);

    /**
     * Pending request for an enquiry.
     */
    abstract class EnquiryPendingRequest extends PendingRequest<EnquiryResult> {

        /**
         * Constructs a new EnquiryPendingRequest instance.
         */
        protected EnquiryPendingRequest(ApiClient client) {
            // The class is abstract and the constructor protected, so only subclasses create it.
            // It gives enquiry requests a named type over PendingRequest<EnquiryResult> and passes
            // the client on unchanged.
            super(client);
        }
    }

}
