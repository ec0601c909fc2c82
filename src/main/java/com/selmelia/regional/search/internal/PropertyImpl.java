/*
 * A read-only Property that ApiClient builds when SearchApiImpl.getProperty requests
 * PropertyImpl.class, and that SearchResultImpl holds as its items. Getters return scalar fields
 * as stored and expose lists and the attribute map as unmodifiable views, keeping null when a
 * collection is absent. The nested Banner and Lister types carry the banner and the listing
 * contacts. Lister adapts a smaller record to the full Person interface and answers null or 0 for
 * the parts it does not hold.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.model.Address;
import com.selmelia.regional.search.model.Media;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.model.Phone;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.query.Channel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
class PropertyImpl implements Property {

    /**
     * An image URL and link pair returned by getBanner. getBanner returns null when no banner is
     * set.
     */
    private static class Banner implements Property.Banner {
        private String imageUrl;
        private String link;

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public String getLink() {
            return link;
        }
    }

    @SuppressWarnings("unused")
    private String kind;

    private String id;
    private String referenceCode;
    private String title;
    private String subtitle;
    private String description;
    private String featureDescription;
    /**
     * propertyType is the value returned by getType.
     */
    private String propertyType;

    @SuppressWarnings("unused")
    private boolean sold;

    private String shareLink;

    private List<PriceImpl> prices;
    private AddressImpl address;

    private MediaImpl cover;
    private List<MediaImpl> medias;

    private List<OrganizationImpl> organisations;
    /**
     * Each lister is exposed by getContacts as a Person.
     */
    private List<Lister> listers;

    private Banner banner;
    /**
     * Free-form string pairs that getAttributes returns read-only.
     */
    private Map<String, String> attributes;

    @SuppressWarnings("unused")
    private String updatedAt;

    /**
     * tier is a primitive, so it reads 0 when it was never set.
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
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public String getShareLink() {
        return shareLink;
    }

    @Override
    public String getType() {
        return propertyType;
    }

    @Override
    public List<Price> getPrices() {
        return prices != null ? Collections.<Price>unmodifiableList(prices) : null;
    }

    @Override
    public String getFeatureDescription() {
        return featureDescription;
    }

    @Override
    public Address getAddress() {
        return address;
    }

    @Override
    public Map<String, String> getAttributes() {
        // unmodifiableMap wraps the held map rather than copying it, so the view shows later
        // changes to that map.
        return attributes != null ? Collections.unmodifiableMap(attributes): null;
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
    public int getTier() {
        return tier;
    }

    public boolean isSold() {
        return sold;
    }

    /**
     * getPosted, getUpdated and getCreated all read updatedAt.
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
    public List<Organization> getOrganizations() {
        // The type witness lets the List<OrganizationImpl> be presented as a List<Organization>. A
        // null list stays null.
        return organisations != null ? Collections.<Organization>unmodifiableList(organisations) : null;
    }

    @Override
    public List<Person> getContacts() {
        return listers != null ? Collections.<Person>unmodifiableList(listers) : null;
    }

    @Override
    public Property.Banner getBanner() {
        return banner;
    }

    /**
     * A Person built only from the fields below. Methods for data it does not hold return null or
     * 0 instead of failing.
     */
    private static class Lister implements Person {
        private String id;
        private String type;
        private String license;
        private String name;

        private MediaImpl image;
        private String color;
        private AddressImpl address;
        private String website;
        private ContactImpl contact;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getLicenseTag() {
            return license;
        }

        /**
         * Returns the raw type value unmapped, whereas PersonImpl turns the agent and agency types
         * into "agency".
         */
        public String getDepartment() {
            return type;
        }

        @Override
        public String getSpecificPlace() {
            return null;
        }

        /**
         * Always returns 0, because a lister carries no estimate list counts.
         */
        @Override
        public int getEstimateListCount(Channel channel) {
            return 0;
        }

        @Override
        public Organization getOrganization() {
            return null;
        }

        /**
         * Both getDisplayName and getName return the single name field, with no fallback to other
         * fields.
         */
        @Override
        public String getDisplayName() {
            return name;
        }

        public String getAboutMe() {
            return null;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Media getImage() {
            return image;
        }

        public String getColor() {
            return color;
        }

        public Address getAddress() {
            return address;
        }

        @Override
        public String getWebsite() {
            return website;
        }

        @Override
        public List<Phone> getPhones() {
            // Null when contact is not set.
            return contact != null ? Collections.<Phone>unmodifiableList(contact.phones) : null;
        }

        @Override
        public List<String> getEmails() {
            // Emails are returned without an unmodifiable wrapper, unlike phones.
            return contact != null ? contact.emails : null;
        }
    }
}
