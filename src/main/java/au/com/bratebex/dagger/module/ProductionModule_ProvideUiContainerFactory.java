/*
 * Exposes ProductionModule.provideUiContainer as a Factory<UiContainer>: the constructor or create
 * binds a module, and get returns that module's UiContainer, which is UiContainer.DEFAULT, after a
 * null check that throws NullPointerException.
 */
package au.com.bratebex.dagger.module;

import au.com.bratebex.utils.UiContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductionModule_ProvideUiContainerFactory implements Factory<UiContainer> {
  private final ProductionModule module;

  public ProductionModule_ProvideUiContainerFactory(ProductionModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UiContainer get() {
    return Preconditions.checkNotNull(
        module.provideUiContainer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UiContainer> create(ProductionModule module) {
    return new ProductionModule_ProvideUiContainerFactory(module);
  }
}
