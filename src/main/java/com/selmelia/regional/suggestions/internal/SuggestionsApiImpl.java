/*
 * Builds a pending request that, when invoked, GETs the suggestions endpoint with the query as its
 * q parameter and reads the reply as SuggestionResultImpl.
 */
package com.selmelia.regional.suggestions.internal;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.Invoker;
import com.selmelia.regional.common.PreconditionUtils;
import com.selmelia.regional.common.api.UriBuilder;
import com.selmelia.regional.suggestions.SuggestionsApi;
import com.selmelia.regional.suggestions.model.SuggestionResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * GETs the suggestions of a text. The text is URL-encoded into the q parameter.
 */
public class SuggestionsApiImpl implements SuggestionsApi {

    private static final String SUGGESTIONS_END_POINT = "https://apis.listings.example/prod/suggestion/v1/suggestions";

    @Override
    public SuggestionsPendingRequest getSuggestions(ApiClient apiClient, final String query) {
        // Fails at once on a null query, instead of later when the request runs.
        PreconditionUtils.checkNotNull(query, "query must not be null");
        return new SuggestionsPendingRequest(apiClient) {
            @Override
            public SuggestionsPendingRequest setPageToken(String token) {
                return this;
            }

            @Override
            protected Invoker<SuggestionResult> invoke(ApiClient apiClient) {
                return apiClient.get(UriBuilder.create(SUGGESTIONS_END_POINT)
                        .addQueryParam("q", encode(query))
                        .build(), SuggestionResultImpl.class);
            }
        };
    }

    /**
     * Form encoding as URLEncoder does it: a space becomes a plus sign, so St Kilda becomes
     * St+Kilda.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }
}
