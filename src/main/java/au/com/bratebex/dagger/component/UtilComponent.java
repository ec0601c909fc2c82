/*
 * Accessors for account, intent and location helpers. In DaggerAppComponent, AccountUtil and
 * ResiLocationUtil are cached, while IntentUtil and LocationUtil are not.
 */
package au.com.bratebex.dagger.component;

import au.com.bratebex.location.LocationUtil;
import au.com.bratebex.location.ResiLocationUtil;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.IntentUtil;

public interface UtilComponent {

    AccountUtil getAccountUtil();
    IntentUtil getIntentUtil();
    LocationUtil getLocationUtil();
    ResiLocationUtil getResiLocationUtil();
}
