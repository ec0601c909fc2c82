/*
 * Stand-in for the Fabric SDK (crash reporting, not served by any registry reachable here):
 * a plain base class for the kits handed to Fabric.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
