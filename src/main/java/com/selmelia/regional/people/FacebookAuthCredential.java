package com.selmelia.regional.people;

/**
 * Facebook authentication credential.
 */
public class FacebookAuthCredential extends AuthCredential {
    private final String accessToken;

    /**
     * Constructs a new FacebookAuthCredential instance.
     */
    public FacebookAuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Sent as the accessToken form field when exchanging this credential for an auth token.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
