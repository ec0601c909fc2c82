/*
 * Stand-in for com.google.firebase:firebase-config (no version is served). Called members only;
 * there is no server behind it (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

/** Removes a registered ConfigUpdateListener. */
public interface ConfigUpdateListenerRegistration {
    void remove();
}
