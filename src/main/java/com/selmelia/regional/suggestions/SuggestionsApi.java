package com.selmelia.regional.suggestions;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.suggestions.model.SuggestionResult;

/**
 * Interface for place and directory suggestions of a typed text.
 */
public interface SuggestionsApi {

    /**
     * Issues a request for the suggestions of the given text.
     */
    SuggestionsPendingRequest getSuggestions(ApiClient client, String query);

    /**
     * Pending request for suggestions.
     */
    abstract class SuggestionsPendingRequest extends PendingRequest<SuggestionResult> {

        /**
         * Constructs a new SuggestionsPendingRequest instance.
         */
        protected SuggestionsPendingRequest(ApiClient client) {
            super(client);
        }

        /**
         * The request for the page with the given token; a blank token keeps the first page.
         */
        public abstract SuggestionsPendingRequest setPageToken(String pageToken);
    }
}
