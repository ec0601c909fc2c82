/*
 * Builds SavedPropertiesPresenter from six providers: the Context, the fragment's LoaderManager,
 * the view, the list's uri, AccountUtil and ApiClient. The module's factories supply the
 * LoaderManager, view and uri, and the graph supplies the rest. Each get() pulls one value from
 * every provider and passes them on.
 */
package au.com.bratebex.saved.properties;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.LoaderManager;

import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new presenter on every get(); nothing is cached, so each caller gets its own instance.
 */
public final class SavedPropertiesPresenter_Factory implements Factory<SavedPropertiesPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<LoaderManager> loaderManagerProvider;

  private final Provider<SavedPropertiesContract.View> viewProvider;

  private final Provider<Uri> uriProvider;

  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<ApiClient> apiClientProvider;

  /**
   * The six providers are in the same order as the presenter constructor's parameters, and get()
   * keeps that order.
   */
  public SavedPropertiesPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<LoaderManager> loaderManagerProvider,
      Provider<SavedPropertiesContract.View> viewProvider,
      Provider<Uri> uriProvider,
      Provider<AccountUtil> accountUtilProvider,
      Provider<ApiClient> apiClientProvider) {
    // The asserts only run with assertions enabled. A null provider is otherwise kept and throws
    // NullPointerException on the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loaderManagerProvider != null;
    this.loaderManagerProvider = loaderManagerProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert uriProvider != null;
    this.uriProvider = uriProvider;
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SavedPropertiesPresenter get() {
    // Each provider is asked once per call, in parameter order. A presenter is only as fresh as
    // the values those providers return; the view and uri from the module are the same objects
    // each time.
    return new SavedPropertiesPresenter(
        contextProvider.get(),
        loaderManagerProvider.get(),
        viewProvider.get(),
        uriProvider.get(),
        accountUtilProvider.get(),
        apiClientProvider.get());
  }

  /**
   * Static entry point with the same parameters and order as the constructor.
   */
  public static Factory<SavedPropertiesPresenter> create(
      Provider<Context> contextProvider,
      Provider<LoaderManager> loaderManagerProvider,
      Provider<SavedPropertiesContract.View> viewProvider,
      Provider<Uri> uriProvider,
      Provider<AccountUtil> accountUtilProvider,
      Provider<ApiClient> apiClientProvider) {
    return new SavedPropertiesPresenter_Factory(
        contextProvider, loaderManagerProvider, viewProvider, uriProvider, accountUtilProvider, apiClientProvider);
  }
}
