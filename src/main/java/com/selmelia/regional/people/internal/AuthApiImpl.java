/*
 * Builds the login, signup and logout requests against fixed endpoint URLs. Each method returns an
 * anonymous PendingRequest whose invoke override creates the Invoker from the client it is handed,
 * so the endpoint and body are chosen inside invoke rather than when the method is called. Login
 * picks its endpoint and form fields from the credential's runtime type.
 */
package com.selmelia.regional.people.internal;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.Invoker;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.people.AuthApi;
import com.selmelia.regional.people.AuthCredential;
import com.selmelia.regional.people.FacebookAuthCredential;
import com.selmelia.regional.people.PasswordAuthCredential;
import com.selmelia.regional.people.RegisterInfo;

import java.util.HashMap;

/**
 * Implementation of {@link AuthApi}.
 */
public class AuthApiImpl implements AuthApi {

    /**
     * Every endpoint below is appended to this base, so changing it moves all four.
     */
    private static final String BASE_END_POINT = "https://api.listings.example/prod/";
    private static final String LOGIN_END_POINT = BASE_END_POINT + "user/v1/users/login";
    private static final String FACEBOOK_LOGIN_END_POINT = BASE_END_POINT + "user/v1/users/facebook.login";
    private static final String SIGNUP_END_POINT = BASE_END_POINT + "user/v1/users/signup";
    private static final String LOGOUT_END_POINT = BASE_END_POINT + "user/v1/users/logout";

    @Override
    public PendingRequest<TokenResult> getToken(ApiClient client, final AuthCredential credential) {
        return new PendingRequest<TokenResult>(client) {
            @Override
            protected Invoker<TokenResult> invoke(ApiClient client) {
                Invoker<TokenResult> invoker;
                // The credential type selects both the endpoint and the form fields: a password
                // login sends username and password, while a Facebook login sends only
                // accessToken.
                if (credential instanceof PasswordAuthCredential) {
                    HashMap<String, String> formParameters = new HashMap<>(2);
                    formParameters.put("username", ((PasswordAuthCredential) credential).getUsername());
                    formParameters.put("password", ((PasswordAuthCredential) credential).getPassword());
                    invoker = client.form(LOGIN_END_POINT, TokenResultImpl.class, formParameters);
                } else if (credential instanceof FacebookAuthCredential) {
                    HashMap<String, String> formParameters = new HashMap<>(2);
                    formParameters.put("accessToken", ((FacebookAuthCredential) credential).getAccessToken());
                    invoker = client.form(FACEBOOK_LOGIN_END_POINT, TokenResultImpl.class, formParameters);
                } else {
                    // Any other AuthCredential subclass lands here. A null credential also reaches
                    // this branch, since instanceof is false for null, and getClass() then throws
                    // NullPointerException instead.
                    throw new UnsupportedOperationException(credential.getClass().getName()
                            + " - AuthCredential type is not supported");
                }
                return invoker;
            }
        };
    }

    public PendingRequest<RegisterResult> createCredential(ApiClient client, final RegisterInfo registerInfo) {
        return new PendingRequest<RegisterResult>(client) {
            @Override
            protected Invoker<RegisterResult> invoke(ApiClient client) {
                // The RegisterInfo object itself is passed as the post body.
                return client.post(SIGNUP_END_POINT, RegisterResultImpl.class, registerInfo);
            }
        };
    }

    public PendingRequest<InvalidateResult> invalidate(ApiClient client) {
        return new PendingRequest<InvalidateResult>(client) {
            @Override
            protected Invoker<InvalidateResult> invoke(ApiClient client) {
                // Logout passes null as the post body.
                return client.post(LOGOUT_END_POINT, InvalidateResultImpl.class, null);
            }
        };
    }
}
