/*
 * Levels of HTTP logging, mapped onto the logging interceptor's levels.
 */
package com.selmelia.regional;

public enum LogLevel {
    NONE,
    BASIC,
    HEADERS,
    FULL
}
