/*
 * Builds a DirectoryProfilePresenter on every get call. It takes one value from each of six
 * providers, in constructor order: view, channel id, lister id, API client, property adapters and
 * connectivity manager. It then runs the members injector over the new instance. This factory
 * caches nothing, so every get gives a new presenter, and the providers decide whether their
 * values are shared. The static create method only wraps the constructor.
 */
package au.com.bratebex.directory.profile;

import android.net.ConnectivityManager;
import android.util.SparseArray;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DirectoryProfilePresenter_Factory
    implements Factory<DirectoryProfilePresenter> {
  /**
   * Runs after construction, for any field or method injection the presenter declares.
   */
  private final MembersInjector<DirectoryProfilePresenter> membersInjector;
  private final Provider<DirectoryProfileContract.View> view;
  private final Provider<Integer> channelId;
  private final Provider<String> listerId;
  private final Provider<ApiClient> apiClient;
  private final Provider<SparseArray<DirectoryProfilePropertyAdapter>> propertyAdapters;
  private final Provider<ConnectivityManager> connectivityManager;

  public DirectoryProfilePresenter_Factory(
      MembersInjector<DirectoryProfilePresenter> membersInjector,
      Provider<DirectoryProfileContract.View> view,
      Provider<Integer> channelId,
      Provider<String> listerId,
      Provider<ApiClient> apiClient,
      Provider<SparseArray<DirectoryProfilePropertyAdapter>> propertyAdapters,
      Provider<ConnectivityManager> connectivityManager) {  
    // These null checks run only when assertions are enabled. Otherwise a null provider shows up
    // later as a NullPointerException inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert view != null;
    this.view = view;
    assert channelId != null;
    this.channelId = channelId;
    assert listerId != null;
    this.listerId = listerId;
    assert apiClient != null;
    this.apiClient = apiClient;
    assert propertyAdapters != null;
    this.propertyAdapters = propertyAdapters;
    assert connectivityManager != null;
    this.connectivityManager = connectivityManager;
  }

  @Override
  public DirectoryProfilePresenter get() {  
    // The constructor runs first, so its arguments are in place before member injection.
    // injectMembers returns the instance it was given.
    return MembersInjectors.injectMembers(
        membersInjector,
        new DirectoryProfilePresenter(
            view.get(),
            channelId.get(),
            listerId.get(),
            apiClient.get(),
            propertyAdapters.get(),
            connectivityManager.get()));
  }

  public static Factory<DirectoryProfilePresenter> create(
      MembersInjector<DirectoryProfilePresenter> membersInjector,
      Provider<DirectoryProfileContract.View> view,
      Provider<Integer> channelId,
      Provider<String> listerId,
      Provider<ApiClient> apiClient,
      Provider<SparseArray<DirectoryProfilePropertyAdapter>> propertyAdapters,
      Provider<ConnectivityManager> connectivityManager) {  
    return new DirectoryProfilePresenter_Factory(
        membersInjector,
        view,
        channelId,
        listerId,
        apiClient,
        propertyAdapters,
        connectivityManager);
  }
}
