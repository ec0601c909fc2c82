package com.selmelia.regional.people;

/**
 * Username and password authentication credential.
 */
public class PasswordAuthCredential extends AuthCredential {
    private final String username;
    private final String password;

    private PasswordAuthCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Creates a credential for the given username and password.
     */
    public static PasswordAuthCredential create(String username, String password) {
        return new PasswordAuthCredential(username, password);
    }

    /**
     * Sent as the username form field when exchanging this credential for an auth token.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sent as the password form field when exchanging this credential for an auth token.
     */
    public String getPassword() {
        return password;
    }
}
