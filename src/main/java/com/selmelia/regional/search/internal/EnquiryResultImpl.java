/*
 * Reply to an enquiry, judged successful only by the error part being absent; the success part is
 * never read.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.model.EnquiryResult;

class EnquiryResultImpl implements EnquiryResult {

    private Response success;

    private Response error;


    @Override
    public boolean isSuccessful() {
        return error == null;
    }

    private static class Response {
        private int code;
        private String message;
    }
}
