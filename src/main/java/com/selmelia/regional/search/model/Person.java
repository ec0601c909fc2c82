package com.selmelia.regional.search.model;

import com.selmelia.regional.common.Result;
import com.selmelia.regional.search.query.Channel;

import java.util.List;

public interface Person extends Result {

    String getId();

    /**
     * Name of person
     */
    @Deprecated
    String getName();

    String getDisplayName();

    String getSpecificPlace();

    List<String> getEmails();

    List<Phone> getPhones();

    String getWebsite();

    Media getImage();

    String getLicenseTag();

    Organization getOrganization();

    /**
     * The count depends on the channel passed, so asking with Channel.SALE and with Channel.RENT
     * can give different numbers.
     */
    int getEstimateListCount(Channel channel);

    /**
     * The text the person wrote about themselves, shown on their profile; null where the person
     * comes without it.
     */
    String getAboutMe();
}
