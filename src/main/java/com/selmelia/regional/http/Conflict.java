/*
 * Checked exception for an HTTP 409 response.
 */
package com.selmelia.regional.http;

import java.io.IOException;

public class Conflict extends IOException {

    public Conflict(String message) {
        super(message);
    }
}
