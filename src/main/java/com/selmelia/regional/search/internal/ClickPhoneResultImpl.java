/*
 * A stateless ClickPhoneResult whose isSuccessful reports true in every case.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.model.ClickPhoneResult;

class ClickPhoneResultImpl implements ClickPhoneResult {
    @Override
    public boolean isSuccessful() {
        return true;
    }
}
