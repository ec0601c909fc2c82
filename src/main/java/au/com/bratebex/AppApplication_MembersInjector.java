/*
 * Fills the package-visible dataMigrationUtils field of an AppApplication with the object its
 * provider returns. Any component using it must call injectMembers before onCreate calls
 * clearAnonymousData on that field.
 */
package au.com.bratebex;

import au.com.bratebex.utils.DataMigrationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppApplication_MembersInjector implements MembersInjector<AppApplication> {
  private final Provider<DataMigrationUtils> dataMigrationUtilsProvider;

  public AppApplication_MembersInjector(Provider<DataMigrationUtils> dataMigrationUtilsProvider) {
    assert dataMigrationUtilsProvider != null;
    this.dataMigrationUtilsProvider = dataMigrationUtilsProvider;
  }

  public static MembersInjector<AppApplication> create(
      Provider<DataMigrationUtils> dataMigrationUtilsProvider) {
    return new AppApplication_MembersInjector(dataMigrationUtilsProvider);
  }

  @Override
  public void injectMembers(AppApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice may replace the field.
    instance.dataMigrationUtils = dataMigrationUtilsProvider.get();
  }
}
