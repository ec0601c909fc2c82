package com.selmelia.regional.search.model;

import com.selmelia.regional.common.Result;

import java.util.List;

/**
 * Emails and phones are lists, so an organization may carry several of each.
 */
public interface Organization extends Result {

    String getId();

    /**
     * Name of organization
     */
    @Deprecated
    String getName();

    String getTitle();

    String getDepartment();

    String getColor();

    List<String> getEmails();

    List<Phone> getPhones();

    String getWebsite();

    Media getLogo();

    String getLicenseTag();

    /**
     * The text about the organization, shown on its profile.
     */
    String getDescription();
}
