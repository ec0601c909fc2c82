/*
 * Marker type that bounds what client calls may return.
 */
package com.selmelia.regional.common;

public interface Result {
    
}
