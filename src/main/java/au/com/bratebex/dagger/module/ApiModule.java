/*
 * Hands out the SearchApi held in the static field Search.searchApi rather than building one.
 */
package au.com.bratebex.dagger.module;

import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.SearchApi;

public class ApiModule {
    SearchApi getSearchApi() {
        return Search.searchApi;
    }
}
