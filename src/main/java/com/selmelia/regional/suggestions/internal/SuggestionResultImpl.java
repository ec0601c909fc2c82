/*
 * One page of suggestions as read from the suggestions request, handed to callers read-only.
 */
package com.selmelia.regional.suggestions.internal;

import com.selmelia.regional.suggestions.model.Suggestion;
import com.selmelia.regional.suggestions.model.SuggestionResult;

import java.util.Collections;
import java.util.List;

/**
 * One page of suggestions, like PropertiesResultImpl.
 */
@SuppressWarnings("unused")
class SuggestionResultImpl implements SuggestionResult {

    private List<SuggestionImpl> items;

    @Override
    public List<Suggestion> getItems() {
        // A missing list stays null, as the interface states; otherwise callers get a read-only
        // view typed as Suggestion.
        return items == null ? null : Collections.<Suggestion>unmodifiableList(items);
    }
}
