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
         * Only the first page is asked for, so the token is not sent.
         */
        public abstract SuggestionsPendingRequest setPageToken(String pageToken);
    }
}
