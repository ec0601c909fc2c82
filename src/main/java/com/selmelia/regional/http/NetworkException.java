package com.selmelia.regional.http;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Thrown when a socket fails, the host cannot be resolved or a socket times out.
 */
public class NetworkException extends IOException {

    private boolean timeout;

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
        // Decided once from the cause's type. The cause itself is kept as well.
        timeout = cause instanceof SocketTimeoutException;
    }

    /**
     * Check whether the network issue was caused by a socket timeout
     * @param includeConnect ignored
     * @return {@code true} if socket timeout exception
     */
    public boolean isTimeout(boolean includeConnect) {
        return timeout;
    }
}
