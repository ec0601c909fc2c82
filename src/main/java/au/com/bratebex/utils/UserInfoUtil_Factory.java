/*
 * Lets the graph build UserInfoUtil from a Context provider, since that class's constructor is
 * package-private. The Context is what UserInfoUtil uses to open its preferences and the
 * AccountManager.
 */
package au.com.bratebex.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory; each get() builds a new UserInfoUtil from the provided Context.
 */
public final class UserInfoUtil_Factory implements Factory<UserInfoUtil> {
  private final Provider<Context> contextProvider;

  public UserInfoUtil_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserInfoUtil get() {
    // The provider is asked for a Context again on every call.
    return new UserInfoUtil(contextProvider.get());
  }

  public static Factory<UserInfoUtil> create(Provider<Context> contextProvider) {
    return new UserInfoUtil_Factory(contextProvider);
  }
}
