/*
 * Stand-in for com.google.firebase:firebase-config (no version is served). Called members only;
 * there is no server behind it (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

/** One config value and the source it came from. */
public interface FirebaseRemoteConfigValue {
    String asString();

    long asLong();

    double asDouble();

    boolean asBoolean();

    int getSource();
}
