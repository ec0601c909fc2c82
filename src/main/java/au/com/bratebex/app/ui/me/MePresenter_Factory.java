/*
 * Creates a new MePresenter on every get(), runs the given members injector on it, and returns it.
 * DaggerMeComponent passes a no-op injector.
 */
package au.com.bratebex.app.ui.me;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MePresenter_Factory implements Factory<MePresenter> {
  private final MembersInjector<MePresenter> mePresenterMembersInjector;

  @Override
  public MePresenter get() {
    return createInstance();
  }

  public MePresenter_Factory(MembersInjector<MePresenter> mePresenterMembersInjector) {
    assert mePresenterMembersInjector != null;
    this.mePresenterMembersInjector = mePresenterMembersInjector;
  }

  public MePresenter createInstance() {
    // MePresenter's constructor is package-private, so this factory must stay in the same package
    // to call it.
    return MembersInjectors.injectMembers(mePresenterMembersInjector, new MePresenter());
  }

  public static Factory<MePresenter> create(
      MembersInjector<MePresenter> mePresenterMembersInjector) {
    return new MePresenter_Factory(mePresenterMembersInjector);
  }
}
