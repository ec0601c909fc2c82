/*
 * Builds a new PropertiesPresenter on each get by taking one value from each of six providers and
 * passing them to the constructor. It holds the providers, not their values, so each presenter
 * gets whatever the providers return at that moment. No instance is cached, so two calls give two
 * separate presenters.
 */
package au.com.bratebex.property;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.query.Query;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PropertiesPresenter_Factory implements Factory<PropertiesPresenter> {
  private final Provider<Context> context;
  private final Provider<LoaderManager> loaderManager;
  private final Provider<PropertiesContract.View> view;
  private final Provider<String> savedSearchId;
  private final Provider<ApiClient> apiClient;
  private final Provider<Query> query;

  /**
   * Every provider must be non-null; these checks run only when Java assertions are enabled.
   */
  public PropertiesPresenter_Factory(
      Provider<Context> context, 
      Provider<LoaderManager> loaderManager, 
      Provider<PropertiesContract.View> view, 
      Provider<String> savedSearchId, 
      Provider<ApiClient> apiClient, 
      Provider<Query> query) {  
    assert context != null;
    this.context = context;
    assert loaderManager != null;
    this.loaderManager = loaderManager;
    assert view != null;
    this.view = view;
    assert savedSearchId != null;
    this.savedSearchId = savedSearchId;
    assert apiClient != null;
    this.apiClient = apiClient;
    assert query != null;
    this.query = query;
  }

  @Override
  public PropertiesPresenter get() {  
    return provide();
  }


  public PropertiesPresenter provide() {  
    // Argument order must match the constructor: context, loader manager, view, saved search id,
    // api client, query. The saved search id and the query may be null.
    return new PropertiesPresenter(context.get(), loaderManager.get(), view.get(), savedSearchId.get(), apiClient.get(), query.get());
  }

  /**
   * Static entry point that does the same as calling the constructor with the same six providers.
   */
  public static Factory<PropertiesPresenter> create(
      Provider<Context> context, 
      Provider<LoaderManager> loaderManager, 
      Provider<PropertiesContract.View> view, 
      Provider<String> savedSearchId, 
      Provider<ApiClient> apiClient, 
      Provider<Query> query) {  
    return new PropertiesPresenter_Factory(context, loaderManager, view, savedSearchId, apiClient, query);
  }
}
