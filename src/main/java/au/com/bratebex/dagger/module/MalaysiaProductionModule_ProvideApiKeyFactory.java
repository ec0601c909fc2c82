/*
 * Serves the key from MalaysiaProductionModule.getApiKey as a Factory<String>; because getApiKey
 * is static and takes no input, one shared instance serves every create call.
 */
package au.com.bratebex.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MalaysiaProductionModule_ProvideApiKeyFactory implements Factory<String> {
  private static final MalaysiaProductionModule_ProvideApiKeyFactory INSTANCE =
      new MalaysiaProductionModule_ProvideApiKeyFactory();

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        MalaysiaProductionModule.getApiKey(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create() {
    return INSTANCE;
  }
}
