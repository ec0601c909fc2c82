/*
 * Reports a signup outcome as successful exactly when its error field is null.
 */
package com.selmelia.regional.people.internal;

import com.selmelia.regional.people.AuthApi;

public class RegisterResultImpl implements AuthApi.RegisterResult {

    private static class Response {
        private int code;
        private String message;
    }

    /**
     * Nothing here assigns it.
     */
    private Response error;

    public boolean isSuccessful() {
        return error == null;
    }

}
