/*
 * Exposes the SearchApi; DaggerAppComponent asks ApiModule on every call.
 */
package au.com.bratebex.dagger.component;

import com.selmelia.regional.search.SearchApi;

public interface ApiComponent {

    SearchApi getSearchApi();
}
