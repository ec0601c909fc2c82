package com.selmelia.regional.suggestions.model;

import com.selmelia.regional.common.Result;

import java.util.List;

/**
 * One page of suggestions.
 */
public interface SuggestionResult extends Result {

    /**
     * The suggestions of this page, or null when there are none.
     */
    List<Suggestion> getItems();
}
