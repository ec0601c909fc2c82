/*
 * Supplies IntentUtil and MarketConfigUtils built from their inputs, and presents a
 * ResiLocationUtil as a LocationUtil.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;
import android.content.pm.PackageManager;

import au.com.bratebex.location.LocationUtil;
import au.com.bratebex.location.ResiLocationUtil;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.MarketConfigUtils;

public class UtilModule {
    IntentUtil createIntentUtil(Context context, PackageManager packageManager) {
        return new IntentUtil(context, packageManager);
    }

    /**
     * Returns the argument unchanged; it only lets a ResiLocationUtil serve where a LocationUtil
     * is asked for.
     */
    LocationUtil bindLocationUtil(ResiLocationUtil util) {
        return util;
    }

    MarketConfigUtils createMarketConfigUtils(Context context) {
        return new MarketConfigUtils(context);
    }
}
