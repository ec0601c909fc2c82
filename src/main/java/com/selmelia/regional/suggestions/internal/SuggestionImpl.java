/*
 * A single suggestion as held in a suggestions result, exposing its fields through the Suggestion
 * interface.
 */
package com.selmelia.regional.suggestions.internal;

import com.selmelia.regional.suggestions.model.Suggestion;

@SuppressWarnings("unused")
class SuggestionImpl implements Suggestion {

    /**
     * No code here writes these fields, so each stays null unless the response sets it.
     */
    private String id;
    private String title;
    private String subtitle;
    private String label;
    private String type;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getType() {
        return type;
    }
}
