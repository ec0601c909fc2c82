/*
 * Checked exception for request failures outside the other categories.
 */
package com.selmelia.regional.http;

import java.io.IOException;

public class InternalException extends IOException {

    public InternalException(String message) {
        super(message);
    }
}
