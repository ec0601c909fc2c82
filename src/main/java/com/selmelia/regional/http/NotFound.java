/*
 * Checked exception for an HTTP 404 response.
 */
package com.selmelia.regional.http;

import java.io.IOException;

public class NotFound extends IOException {

    public NotFound(String message) {
        super(message);
    }
}
