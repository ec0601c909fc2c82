package com.selmelia.regional.suggestions;

import com.selmelia.regional.suggestions.internal.SuggestionsApiImpl;

/**
 * Default implementation of the suggestions endpoint.
 */
@SuppressWarnings({"WeakerAccess"})
public final class Suggestions {

    /**
     * Suggestions API.
     */
    public static final SuggestionsApi suggestionsApi = new SuggestionsApiImpl();
}
