/*
 * Checked exception for HTTP 3xx and 5xx responses.
 */
package com.selmelia.regional.http;

import java.io.IOException;

public class ServerException extends IOException {

    public ServerException(String message) {
        super(message);
    }
}
