/*
 * Adds currency formatting, property attribute and data migration helpers to AppGraph.
 * DaggerAppComponent serves all three uncached, calling MalaysiaModule each time.
 */
package au.com.bratebex.dagger.component;

import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.DataMigrationUtils;
import au.com.bratebex.utils.PropertyAttributesUtils;

public interface OrganizationGraph extends AppGraph{

    CurrencyFormattingUtils getCurrencyFormattingUtils();
    PropertyAttributesUtils getPropertyAttributesUtils();
    DataMigrationUtils getDataMigrationUtils();

}
