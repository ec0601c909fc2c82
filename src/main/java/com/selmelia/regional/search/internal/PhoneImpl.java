/*
 * A plain Phone value that exposes a number and a label from private fields that have no setters.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.model.Phone;

@SuppressWarnings("WeakerAccess")
class PhoneImpl implements Phone {
    private String number;
    private String label;

    @Override
    public String getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }
}
