/*
 * Builds a DirectorySearchPresenter by taking each constructor argument from its provider and then
 * running the members injector on the new object. Each get call makes a new presenter and asks
 * every provider again, so each provider's own scope decides whether values are shared.
 */
package au.com.bratebex.directory.search;

import android.net.ConnectivityManager;

import au.com.bratebex.directory.place.LocalityData;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DirectorySearchPresenter_Factory implements Factory<DirectorySearchPresenter> {
  private final MembersInjector<DirectorySearchPresenter> membersInjector;
  private final Provider<Integer> channelIdProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<DirectorySearchContract.View> viewProvider;
  private final Provider<ConnectivityManager> connectivityManagerProvider;
  private final Provider<String> titleAnyProvider;
  private final Provider<LocalityData> localityDataProvider;

  public DirectorySearchPresenter_Factory(
      MembersInjector<DirectorySearchPresenter> membersInjector, 
      Provider<Integer> channelIdProvider, 
      Provider<ApiClient> apiClientProvider, 
      Provider<DirectorySearchContract.View> viewProvider, 
      Provider<ConnectivityManager> connectivityManagerProvider, 
      Provider<String> titleAnyProvider, 
      Provider<LocalityData> localityDataProvider) {  
    // Asserts only run when Java assertions are enabled; otherwise a null provider is accepted
    // here and fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert channelIdProvider != null;
    this.channelIdProvider = channelIdProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
    assert titleAnyProvider != null;
    this.titleAnyProvider = titleAnyProvider;
    assert localityDataProvider != null;
    this.localityDataProvider = localityDataProvider;
  }

  @Override public DirectorySearchPresenter get() {  
    // Arguments are fetched in the constructor's parameter order, and the title provider fills
    // defaultLocalityName, so that string becomes the index-0 entry in both place lists. The
    // presenter constructor already loads localities and resets filters, which calls
    // setNextPageToken, setLoading and clearResults, so the view must be ready to accept those
    // calls before get runs.
    return MembersInjectors.injectMembers(membersInjector, new DirectorySearchPresenter(channelIdProvider.get(), apiClientProvider.get(), viewProvider.get(), connectivityManagerProvider.get(), titleAnyProvider.get(), localityDataProvider.get()));
  }

  /**
   * Static shortcut to the constructor with the same arguments.
   */
  public static Factory<DirectorySearchPresenter> create(
      MembersInjector<DirectorySearchPresenter> membersInjector, 
      Provider<Integer> channelIdProvider, 
      Provider<ApiClient> apiClientProvider, 
      Provider<DirectorySearchContract.View> viewProvider, 
      Provider<ConnectivityManager> connectivityManagerProvider, 
      Provider<String> titleAnyProvider, 
      Provider<LocalityData> localityDataProvider) {  
    return new DirectorySearchPresenter_Factory(membersInjector, channelIdProvider, apiClientProvider, viewProvider, connectivityManagerProvider, titleAnyProvider, localityDataProvider);
  }
}
