/*
 * Dagger factory that builds a new AccountUtil on every get call, asking the Context provider each
 * time; create wraps a provider in a factory.
 */
package au.com.bratebex.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountUtil_Factory implements Factory<AccountUtil> {
  private final Provider<Context> contextProvider;

  public AccountUtil_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountUtil get() {
    return new AccountUtil(contextProvider.get());
  }

  public static Factory<AccountUtil> create(Provider<Context> contextProvider) {
    return new AccountUtil_Factory(contextProvider);
  }
}
