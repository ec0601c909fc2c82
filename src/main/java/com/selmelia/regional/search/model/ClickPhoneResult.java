/*
 * A Result that only adds whether a phone-click action succeeded.
 */
package com.selmelia.regional.search.model;

import com.selmelia.regional.common.Result;

public interface ClickPhoneResult extends Result {

    boolean isSuccessful();

}
