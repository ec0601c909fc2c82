/*
 * Checked exception for an HTTP 401 response.
 */
package com.selmelia.regional.http;

import java.io.IOException;

public class Unauthorized extends IOException {

    public Unauthorized(String message) {
        super(message);
    }
}
