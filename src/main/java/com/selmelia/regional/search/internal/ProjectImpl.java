/*
 * A read-only Project that ApiClient builds when SearchApiImpl.getProject asks for
 * ProjectImpl.class. Scalar fields are returned as stored. List fields are wrapped as unmodifiable
 * views typed to the model interfaces, and stay null when the list is absent. The posted, updated
 * and created getters all read the same updatedAt value.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.model.Address;
import com.selmelia.regional.search.model.Media;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
class ProjectImpl implements Project {

    @SuppressWarnings("unused")
    private String kind;

    private String id;
    private String title;
    private String subtitle;
    private String description;
    private String shareLink;

    private MediaImpl cover;
    private MediaImpl logo;
    private List<MediaImpl> medias;
    private List<PriceImpl> prices;
    private AddressImpl address;
    private OrganizationImpl organisation;

    private List<PropertyImpl> properties;

    private String updatedAt;
    /**
     * tier is a primitive int, so it reads 0 when it was never set.
     */
    private int tier;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getShareLink() {
        return shareLink;
    }

    @Override
    public Address getAddress() {
        return address;
    }

    @Override
    public List<Price> getPrices() {
        // The explicit type witness lets the List<PriceImpl> be viewed as a List<Price> without
        // copying it. A null list stays null instead of becoming empty.
        return prices != null ? Collections.<Price>unmodifiableList(prices) : null;
    }

    public Media getLogo() {
        return logo;
    }

    @Override
    public Media getCover() {
        return cover;
    }

    @Override
    public List<Media> getMedias() {
        return medias != null ? Collections.<Media>unmodifiableList(medias) : null;
    }

    @Override
    public Organization getOrganization() {
        return organisation;
    }

    @Override
    public int getTier() {
        return tier;
    }

    /**
     * getPosted, getUpdated and getCreated all return updatedAt, so the three can never differ.
     */
    public String getPosted() {
        return updatedAt;
    }

    @Override
    public String getUpdated() {
        return updatedAt;
    }

    public String getCreated() {
        return updatedAt;
    }

    @Override
    public List<Property> getProperties() {
        return properties != null ? Collections.<Property>unmodifiableList(properties) : null;
    }
}
