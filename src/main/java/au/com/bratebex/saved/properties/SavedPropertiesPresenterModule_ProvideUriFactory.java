package au.com.bratebex.saved.properties;

import android.net.Uri;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks the module again on every get(); a null result throws NullPointerException with the message
 * below.
 */
public final class SavedPropertiesPresenterModule_ProvideUriFactory implements Factory<Uri> {
  private final SavedPropertiesPresenterModule module;

  public SavedPropertiesPresenterModule_ProvideUriFactory(SavedPropertiesPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Uri get() {
    return Preconditions.checkNotNull(
        module.provideUri(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Uri> create(SavedPropertiesPresenterModule module) {
    return new SavedPropertiesPresenterModule_ProvideUriFactory(module);
  }
}
