/*
 * Fills a PhotoGalleryActivity from five providers. Account util, analytics manager and UI
 * container go into the BaseActivity fields through its injector, then account util, analytics
 * manager, intent util and image loader go into the activity's own fields. Providers are kept as
 * given and asked anew on each injectMembers call.
 */
package au.com.bratebex.photogallery;

import au.com.bratebex.app.ui.activities.BaseActivity_MembersInjector;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoGalleryActivity_MembersInjector
    implements MembersInjector<PhotoGalleryActivity> {
  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UiContainer> uiContainerProvider;

  private final Provider<IntentUtil> intentUtilProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  /**
   * Null providers are caught only by the asserts, which run only when assertions are enabled;
   * create is the static entry used by the component.
   */
  public PhotoGalleryActivity_MembersInjector(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider,
      Provider<IntentUtil> intentUtilProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert uiContainerProvider != null;
    this.uiContainerProvider = uiContainerProvider;
    assert intentUtilProvider != null;
    this.intentUtilProvider = intentUtilProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<PhotoGalleryActivity> create(
      Provider<AccountUtil> accountUtilProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UiContainer> uiContainerProvider,
      Provider<IntentUtil> intentUtilProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new PhotoGalleryActivity_MembersInjector(
        accountUtilProvider,
        analyticsManagerProvider,
        uiContainerProvider,
        intentUtilProvider,
        imageLoaderProvider);
  }

  @Override
  public void injectMembers(PhotoGalleryActivity instance) {
    // Fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are filled first. get is called again for the subclass fields, so the base
    // and subclass copies of accountUtil and analyticsManager match only when a provider returns
    // the same object each time.
    BaseActivity_MembersInjector.injectAccountUtil(instance, accountUtilProvider);
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider);
    BaseActivity_MembersInjector.injectUiContainer(instance, uiContainerProvider);
    instance.accountUtil = accountUtilProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.intentUtil = intentUtilProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
  }
}
