/*
 * Read-only view of a single property listing, a Recognizable and so a possible entry among search
 * items and bookmarks. Besides its texts, reference code, prices, address and media, it links the
 * organizations and contact persons behind it. It also carries free-form string attributes, a tier
 * and a banner made of an image URL and a link.
 */
package com.selmelia.regional.search.model;

import com.selmelia.regional.common.data.Recognizable;

import java.util.List;
import java.util.Map;

public interface Property extends Recognizable {

    String getId();

    String getTitle();

    String getSubtitle();

    String getDescription();

    String getFeatureDescription();

    /**
     * Code used by agency to distinguish property
     */
    String getReferenceCode();

    String getShareLink();

    List<Price> getPrices();

    String getType();

    Address getAddress();

    List<Media> getMedias();

    Media getCover();

    List<Organization> getOrganizations();

    List<Person> getContacts();

    Map<String, String> getAttributes();

    int getTier();

    Banner getBanner();

    String getUpdated();

    interface Banner {

        String getImageUrl();

        String getLink();

    }

}
