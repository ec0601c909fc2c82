/*
 * Organisation record exposed through the Organization model. Most getters return stored fields
 * directly, while getDepartment, getPhones, getEmails and getEstimateListCount normalise raw data:
 * unknown types become null, blank phone numbers are dropped, empty lists become null and missing
 * counts become 0.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.common.Utils;
import com.selmelia.regional.search.model.Address;
import com.selmelia.regional.search.model.Media;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Phone;
import com.selmelia.regional.search.query.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
class OrganizationImpl implements Organization {
    private String id;
    private String type;

    private String name;
    private String description;

    private ContactImpl contact;
    private Map<String, Integer> estimateListsSize;

    private MediaImpl logo;

    private String website;
    private String license;
    private String color;

    private AddressImpl address;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDepartment() {
        // Only the exact, case-sensitive strings agency and developer pass through; any other
        // value, including null, gives null.
        return "agency".equals(type) ? "agency" : ("developer".equals(type) ? "developer" : null);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getName() {
        // Delegates to getTitle, so both return the name field.
        return getTitle();
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Media getLogo() {
        return logo;
    }

    @Override
    public String getWebsite() {
        return website;
    }

    @Override
    public String getLicenseTag() {
        return license;
    }

    @Override
    public String getColor() {
        return color;
    }

    public Address getAddress() {
        return address;
    }

    @Override
    public List<Phone> getPhones() {
        // Builds a new list of the phones whose numbers are not null or blank, and returns null
        // when contact or its phones are missing or none survive. For three phones, one with a
        // blank number, the caller gets a read-only list of two; later additions to contact.phones
        // do not appear in it.
        List<Phone> newPhones = null;
        if (contact != null && contact.phones != null) {
            List<PhoneImpl> phones = new ArrayList<>();
            for (PhoneImpl phone : contact.phones) {
                if (!Utils.isNullOrBlank(phone.getNumber())) {
                    phones.add(phone);
                }
            }
            newPhones = (phones.size() == 0) ? null : Collections.<Phone>unmodifiableList(phones);
        }
        return newPhones;
    }

    @Override
    public List<String> getEmails() {
        // An empty email list comes back as null; a non-empty one is a read-only view over
        // contact.emails itself, not a copy.
        return (contact == null || contact.emails == null || contact.emails.size() == 0) ? null : Collections.unmodifiableList(contact.emails);
    }

    public int getEstimateListCount(Channel channel) {
        Integer count = null;
        if (estimateListsSize != null) {
            // channel is dereferenced only when the map exists, and its toString() is the key. A
            // key mapped to 12 yields 12, while an absent key or a null map yields 0.
            count = estimateListsSize.get(channel.toString());
        }
        return count != null ? count : 0;
    }
}
