package com.selmelia.regional.search;

import com.selmelia.regional.search.internal.EnquiryApiImpl;

/**
 * Default implementation of the enquiry API.
 */
public final class Enquiry {

    /**
     * Enquiry API.
     */
    public static final EnquiryApi enquiryApi = new EnquiryApiImpl();

}
