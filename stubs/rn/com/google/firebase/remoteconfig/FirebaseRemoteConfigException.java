/*
 * Stand-in for com.google.firebase:firebase-config (no version is served). Called members only;
 * there is no server behind it (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

/** An error of remote config. */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
