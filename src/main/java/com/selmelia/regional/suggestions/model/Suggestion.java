package com.selmelia.regional.suggestions.model;

/**
 * One suggestion: a place, or an agent, developer or development of the directory.
 */
public interface Suggestion {

    String getId();

    String getTitle();

    String getSubtitle();

    String getLabel();

    /**
     * One of place, agent, developer and development.
     */
    String getType();
}
