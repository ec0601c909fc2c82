/*
 * Sets the marketConfigUtils field of a FilterCategoryActivity from a provider. The component
 * builds one of these through create and calls injectMembers from its inject method.
 */
package au.com.bratebex.filtercategory;

import au.com.bratebex.utils.MarketConfigUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterCategoryActivity_MembersInjector
    implements MembersInjector<FilterCategoryActivity> {
  private final Provider<MarketConfigUtils> marketConfigUtilsProvider;

  public FilterCategoryActivity_MembersInjector(
      Provider<MarketConfigUtils> marketConfigUtilsProvider) {
    assert marketConfigUtilsProvider != null;
    this.marketConfigUtilsProvider = marketConfigUtilsProvider;
  }

  public static MembersInjector<FilterCategoryActivity> create(
      Provider<MarketConfigUtils> marketConfigUtilsProvider) {
    return new FilterCategoryActivity_MembersInjector(marketConfigUtilsProvider);
  }

  @Override
  public void injectMembers(FilterCategoryActivity instance) {
    // A null activity throws NullPointerException; otherwise each call fetches a new value from
    // the provider and overwrites the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.marketConfigUtils = marketConfigUtilsProvider.get();
  }
}
