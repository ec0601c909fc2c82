package com.selmelia.regional.common.api;

/**
 * An endpoint that knows its own URL.
 */
public interface Api {

    /**
     * The endpoint's URL, used as the base of a {@link UriBuilder}.
     */
    String getUrl();
}
