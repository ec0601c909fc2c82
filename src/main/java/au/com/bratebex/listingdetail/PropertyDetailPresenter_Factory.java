/*
 * Builds a PropertyDetailPresenter from eight providers: listing id, position, search params,
 * view, search API, API client, content resolver and connectivity manager. Each get() asks each
 * provider for a value, passes the values to the presenter's constructor in that order, and then
 * runs the members injector on the new instance. The providers are fixed at construction, so every
 * presenter this factory makes is wired from the same sources. The static create() is the entry
 * point for generated component code and forwards its arguments unchanged.
 */
package au.com.bratebex.listingdetail;

import android.content.ContentResolver;
import android.net.ConnectivityManager;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.SearchApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PropertyDetailPresenter_Factory implements Factory<PropertyDetailPresenter> {
  /**
   * Runs field and method injection on each presenter after its constructor has returned.
   */
  private final MembersInjector<PropertyDetailPresenter> membersInjector;

  private final Provider<String> listingIdProvider;

  /**
   * Supplies a boxed Integer; if the presenter's constructor takes an int, a null from this
   * provider would fail during unboxing.
   */
  private final Provider<Integer> positionProvider;

  private final Provider<String> searchParamsProvider;

  private final Provider<PropertyDetailContract.View> viewProvider;

  private final Provider<SearchApi> searchApiProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  /**
   * Each assert guards one argument, but only when assertions are enabled; with them off, a null
   * provider surfaces as a NullPointerException on the first get().
   */
  public PropertyDetailPresenter_Factory(
      MembersInjector<PropertyDetailPresenter> membersInjector,
      Provider<String> listingIdProvider,
      Provider<Integer> positionProvider,
      Provider<String> searchParamsProvider,
      Provider<PropertyDetailContract.View> viewProvider,
      Provider<SearchApi> searchApiProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert listingIdProvider != null;
    this.listingIdProvider = listingIdProvider;
    assert positionProvider != null;
    this.positionProvider = positionProvider;
    assert searchParamsProvider != null;
    this.searchParamsProvider = searchParamsProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert searchApiProvider != null;
    this.searchApiProvider = searchApiProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public PropertyDetailPresenter get() {
    // No instance is cached, so each call builds a new presenter. Constructor injection happens
    // first and member injection second, so injected fields are not yet set while the constructor
    // runs.
    return MembersInjectors.injectMembers(
        membersInjector,
        new PropertyDetailPresenter(
            listingIdProvider.get(),
            positionProvider.get(),
            searchParamsProvider.get(),
            viewProvider.get(),
            searchApiProvider.get(),
            apiClientProvider.get(),
            contentResolverProvider.get(),
            connectivityManagerProvider.get()));
  }

  /**
   * The argument order matches the constructor exactly; swapping the two String providers, listing
   * id and search params, would still compile but would wire them wrongly.
   */
  public static Factory<PropertyDetailPresenter> create(
      MembersInjector<PropertyDetailPresenter> membersInjector,
      Provider<String> listingIdProvider,
      Provider<Integer> positionProvider,
      Provider<String> searchParamsProvider,
      Provider<PropertyDetailContract.View> viewProvider,
      Provider<SearchApi> searchApiProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new PropertyDetailPresenter_Factory(
        membersInjector,
        listingIdProvider,
        positionProvider,
        searchParamsProvider,
        viewProvider,
        searchApiProvider,
        apiClientProvider,
        contentResolverProvider,
        connectivityManagerProvider);
  }
}
