package com.selmelia.regional.people;

/**
 * Base class for authentication credentials.
 */
public abstract class AuthCredential {

    /**
     * Constructs a new AuthCredential instance.
     */
    AuthCredential() {}
}
