/*
 * Dagger factory for InputMethodManager: each get() pulls a Context from the provider and asks
 * AndroidModule.getInputMethodManager for the service. No instance is cached between calls.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideInputMethodManagerFactory
    implements Factory<InputMethodManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideInputMethodManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // assert runs only with assertions enabled, so without them a null module or provider is
    // stored and breaks the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InputMethodManager get() {
    // If the service lookup yields null, this throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.getInputMethodManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InputMethodManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideInputMethodManagerFactory(module, contextProvider);
  }
}
