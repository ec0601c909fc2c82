/*
 * Adds the HTTP client and ApiClient to the inherited search API and ResiData accessors.
 */
package au.com.bratebex.dagger.component;

import com.selmelia.regional.ApiClient;

import okhttp3.OkHttpClient;

public interface DataComponent extends ApiComponent, ContentProviderComponent {

    OkHttpClient getOkHttpClient();
    ApiClient getApiClient();
}
