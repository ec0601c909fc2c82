/*
 * Deployment stage that the client writes into request URL paths.
 */
package com.selmelia.regional;

public enum Stage {
    PRODUCTION,
    TESTING,
    DEVELOPMENT,
}
