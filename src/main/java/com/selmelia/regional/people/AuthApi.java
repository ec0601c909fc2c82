package com.selmelia.regional.people;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.common.Result;

/**
 * Interface for getting/managing auth token.
 */
public interface AuthApi {

    /**
     * Returns the token result after the API call is complete.
     */
    interface TokenResult extends Result {

        /**
         * Returns the token string.
         */
        String getTokenString();
    }

    /**
     * Returns the register result after the API call is complete.
     */
    interface RegisterResult extends Result {
    }

    /**
     * Returns the invalidate result after the API call is complete.
     */
    interface InvalidateResult extends Result {
    }

    /**
     * Issues a request to get an auth token for the specified credential.
     */
    PendingRequest<TokenResult> getToken(ApiClient client, AuthCredential credential);

}
