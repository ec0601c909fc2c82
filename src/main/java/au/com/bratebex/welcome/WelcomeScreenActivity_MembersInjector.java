/*
 * Fills WelcomeScreenActivity's dataMigrationUtils field from a provider;
 * DaggerWelcomeScreenComponent builds it through create and calls injectMembers from its inject
 * method.
 */
package au.com.bratebex.welcome;

import au.com.bratebex.utils.DataMigrationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeScreenActivity_MembersInjector
    implements MembersInjector<WelcomeScreenActivity> {
  private final Provider<DataMigrationUtils> dataMigrationUtilsProvider;

  public WelcomeScreenActivity_MembersInjector(
      Provider<DataMigrationUtils> dataMigrationUtilsProvider) {
    assert dataMigrationUtilsProvider != null;
    this.dataMigrationUtilsProvider = dataMigrationUtilsProvider;
  }

  public static MembersInjector<WelcomeScreenActivity> create(
      Provider<DataMigrationUtils> dataMigrationUtilsProvider) {
    return new WelcomeScreenActivity_MembersInjector(dataMigrationUtilsProvider);
  }

  @Override
  public void injectMembers(WelcomeScreenActivity instance) {
    // A null activity fails with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Pulls a fresh value from the provider on every call, so injecting twice asks the provider
    // twice.
    instance.dataMigrationUtils = dataMigrationUtilsProvider.get();
  }
}
