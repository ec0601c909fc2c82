/*
 * Plain holder for a contact's phone list and email list, whose fields OrganizationImpl reads
 * directly.
 */
package com.selmelia.regional.search.internal;

import java.util.List;

class ContactImpl {
    List<PhoneImpl> phones;
    List<String> emails;
}
