/*
 * Exposes ProductionModule.provideStage as a Factory<Stage>; each get call asks the bound module,
 * which returns Stage.PRODUCTION, and a null result throws NullPointerException instead of being
 * returned.
 */
package au.com.bratebex.dagger.module;

import com.selmelia.regional.Stage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductionModule_ProvideStageFactory implements Factory<Stage> {
  private final ProductionModule module;

  public ProductionModule_ProvideStageFactory(ProductionModule module) {
    // Checked only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Stage get() {
    return Preconditions.checkNotNull(
        module.provideStage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Stage> create(ProductionModule module) {
    return new ProductionModule_ProvideStageFactory(module);
  }
}
