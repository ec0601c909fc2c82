/*
 * Dagger factory with no providers that returns ControllerModule.createCommandController on each
 * get(), a new controller every time.
 */
package au.com.bratebex.dagger.module;

import au.com.bratebex.framework.command.CommandController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideCommandControllerFactory
    implements Factory<CommandController> {
  private final ControllerModule module;

  public ControllerModule_ProvideCommandControllerFactory(ControllerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CommandController get() {
    // Throws NullPointerException with this message if the module ever returns null.
    return Preconditions.checkNotNull(
        module.createCommandController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommandController> create(ControllerModule module) {
    return new ControllerModule_ProvideCommandControllerFactory(module);
  }
}
