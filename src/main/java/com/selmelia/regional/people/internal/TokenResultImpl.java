/*
 * Carries the token string returned by a login request.
 */
package com.selmelia.regional.people.internal;

import com.selmelia.regional.people.AuthApi;

public class TokenResultImpl implements AuthApi.TokenResult {

    /**
     * No code here assigns it.
     */
    @SuppressWarnings("unused")
    private String token;

    @Override
    public String getTokenString() {
        return token;
    }
}
