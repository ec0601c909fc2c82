/*
 * Stand-in for com.google.firebase:firebase-config (no version is served). Called members only;
 * there is no server behind it (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

/** Receives real-time config updates. */
public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
