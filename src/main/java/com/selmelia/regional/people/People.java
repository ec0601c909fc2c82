package com.selmelia.regional.people;

import com.selmelia.regional.people.internal.AuthApiImpl;

/**
 * Default implementation of each API endpoints.
 */
public class People {

    /**
     * Auth API.
     */
    public static final AuthApi authApi = new AuthApiImpl();
}
