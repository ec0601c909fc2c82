/*
 * Builds the Malaysia-specific implementations behind the shared currency formatting, data
 * migration and property attribute types, each from a Context plus any collaborators passed in.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;

import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.DataMigrationUtils;
import au.com.bratebex.utils.MalaysiaCurrencyFormattingUtils;
import au.com.bratebex.utils.MalaysiaDataMigrationUtils;
import au.com.bratebex.utils.MalaysiaPropertyAttributesUtils;
import au.com.bratebex.utils.PropertyAttributesUtils;

public class MalaysiaModule {
    CurrencyFormattingUtils createCurrencyFormattingUtils(Context context) {
        return new MalaysiaCurrencyFormattingUtils(context);
    }

    DataMigrationUtils createDataMigrationUtils(Context context, AccountUtil accountUtil) {
        return new MalaysiaDataMigrationUtils(context, accountUtil);
    }

    /**
     * Takes the CurrencyFormattingUtils as a parameter instead of building one, so the property
     * attributes use whichever formatter the caller supplies.
     */
    PropertyAttributesUtils createPropertyAttributesUtils(Context context, CurrencyFormattingUtils currencyFormattingUtils) {
        return new MalaysiaPropertyAttributesUtils(context, currencyFormattingUtils);
    }
}
