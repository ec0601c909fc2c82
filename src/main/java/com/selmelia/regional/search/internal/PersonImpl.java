/*
 * A read-only Person whose private fields are filled from outside and read through getters, with a
 * few getters that derive a value instead of returning a field. The display name falls back from
 * name to displayName to a joined first and last name, and getName reuses that chain. Estimate
 * list counts are read from a map keyed by the channel's string form. Phones and emails are
 * reached through the nested contact object and are null when it is absent.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.common.Utils;
import com.selmelia.regional.guava.Joiner;
import com.selmelia.regional.search.model.Address;
import com.selmelia.regional.search.model.Media;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.model.Phone;
import com.selmelia.regional.search.query.Channel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
class PersonImpl implements Person {
    private String id;
    private String type;
    private String license;
    private String firstName;
    private String lastName;
    private String name;
    private String displayName;
    private String specificPlace;
    private OrganizationImpl organisation;
    private String description;
    private MediaImpl image;
    private String color;
    private AddressImpl address;
    private String website;
    private ContactImpl contact;
    private String birthDate;

    @SuppressWarnings("unused")
    private Map<String, Integer> estimateListsSize; // estimate list counts keyed by channel name

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLicenseTag() {
        return license;
    }

    /**
     * Maps both "agent" and "agency" types to "agency", and any other type, including null, to
     * null. Putting the constant first keeps a null type from throwing.
     */
    @SuppressWarnings("ConstantConditions")
    public String getDepartment() {
        return "agent".equals(type) || "agency".equals(type) ?
                "agency" : null;
    }

    @Override
    public String getSpecificPlace() {
        return specificPlace;
    }

    /**
     * Reads the count stored under channel.toString(). A missing map or a missing key gives 0, so
     * the result is never null. For example, a map holding only a "rent" entry returns 0 for any
     * channel whose string form differs.
     */
    @Override
    public int getEstimateListCount(Channel channel) {
        Integer value = null;
        if (estimateListsSize != null) {
            value = estimateListsSize.get(channel.toString());
        }
        return value != null ? value : 0;
    }

    @Override
    public Organization getOrganization() {
        return organisation;
    }

    /**
     * Returns the first non-blank value of name and then displayName. Otherwise it joins firstName
     * and lastName with a single space, and gives null, not an empty string, when both are blank.
     */
    @Override
    public String getDisplayName() {
        if (!Utils.isNullOrBlank(name)) {
            return name;
        }
        if (!Utils.isNullOrBlank(displayName)) {
            return displayName;
        }

        if (Utils.isNullOrBlank(firstName) && Utils.isNullOrBlank(lastName)) {
            return null;
        }

        // At least one part is non-blank here, but the other may still be null or blank and is
        // passed to the Joiner as it is.
        return Joiner.on(" ").join(new String[]{firstName, lastName});
    }

    public String getAboutMe() {
        return description;
    }

    @Override
    public String getName() {
        return getDisplayName();
    }

    @Override
    public Media getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    public Address getAddress() {
        return null;
    }

    @Override
    public String getWebsite() {
        return website;
    }

    /**
     * Wraps the contact's phone list in an unmodifiable view, so callers cannot add or remove
     * phones. The result is null when there is no contact.
     */
    @Override
    public List<Phone> getPhones() {
        return contact != null ? Collections.unmodifiableList(contact.phones) : null;
    }

    /**
     * Unlike getPhones, this hands out the contact's email list without an unmodifiable wrapper.
     */
    @Override
    public List<String> getEmails() {
        return contact != null ? contact.emails : null;
    }

    /**
     * A Phone that holds only a number and reports the fixed label "Mobile" for every instance.
     */
    private static class UserPhone implements Phone {
        private final String number;

        private UserPhone(String number) {
            this.number = number;
        }

        @Override
        public String getNumber() {
            return number;
        }

        public String getLabel() {
            return "Mobile";
        }
    }
}
