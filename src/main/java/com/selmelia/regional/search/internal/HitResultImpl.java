/*
 * A HitResult that carries no data and reports success unconditionally.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.search.PeopleApi;

class HitResultImpl implements PeopleApi.HitResult {
    @Override
    public boolean isSuccessful() {
        return true;
    }
}
