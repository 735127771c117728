/*
 * Supplies AppsManager by pulling an AppDb from the provider given to create and passing it to
 * ManagersModule.provideAppManager, which wraps it in a new DefaultAppsManager.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.utils.manager.base.AppsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvideAppManagerFactory implements Factory {
  private final Provider<AppDb> appDbProvider;

  public ManagersModule_ProvideAppManagerFactory(Provider<AppDb> appDbProvider) {
    assert appDbProvider != null;
    this.appDbProvider = appDbProvider;
  }

  @Override
  public Object get() {
    return provideAppManager();
  }

  /**
   * Fails with a NullPointerException if provideAppManager returns null.
   */
  public AppsManager provideAppManager() {
    return Preconditions.checkNotNull(
        ManagersModule.provideAppManager(appDbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Because provideAppManager constructs a DefaultAppsManager on each call, every get from this
   * factory returns a distinct manager.
   */
  public static Factory<AppsManager> create(Provider<AppDb> appDbProvider) {
    return new ManagersModule_ProvideAppManagerFactory(appDbProvider);
  }
}
