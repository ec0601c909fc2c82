/*
 * Stand-in for com.google.firebase:firebase-config (no version is served). Called members only;
 * there is no server behind it (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

import java.util.Set;

/** The keys that a real-time update changed. */
public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
