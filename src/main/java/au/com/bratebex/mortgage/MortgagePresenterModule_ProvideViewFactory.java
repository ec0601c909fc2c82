/*
 * Supplies MortgageContract.View by calling MortgagePresenterModule.provideView on each get(). A
 * null result is rejected with a NullPointerException carrying the given message. create is a
 * static shortcut for the constructor.
 */
package au.com.bratebex.mortgage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MortgagePresenterModule_ProvideViewFactory implements Factory<MortgageContract.View> {
  private final MortgagePresenterModule module;

  public MortgagePresenterModule_ProvideViewFactory(MortgagePresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public MortgageContract.View get() {  
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MortgageContract.View> create(MortgagePresenterModule module) {  
    return new MortgagePresenterModule_ProvideViewFactory(module);
  }
}
