/*
 * Read-only view of a project, a Recognizable that groups titles, prices, address, organization,
 * media and the properties it contains, plus a tier and an update time.
 */
package com.selmelia.regional.search.model;

import com.selmelia.regional.common.data.Recognizable;

import java.util.List;

public interface Project extends Recognizable {

    String getId();

    String getTitle();

    String getSubtitle();

    String getShareLink();

    /**
     * Outline description of project
     */
    String getDescription();

    List<Price> getPrices();

    Address getAddress();

    Organization getOrganization();

    Media getCover();

    List<Media> getMedias();

    List<Property> getProperties();

    int getTier();

    String getUpdated();

}
