/*
 * A status result that reports success unconditionally and holds no state.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.PeopleApi;

@SuppressWarnings("unused")
class StatusResultImpl implements PeopleApi.StatusResult {

    @Override
    public boolean isSuccessful() {
        return true;
    }
}
