/*
 * Stand-in for the Fabric SDK (crash reporting, not served by any registry reachable here):
 * starts no kit and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
