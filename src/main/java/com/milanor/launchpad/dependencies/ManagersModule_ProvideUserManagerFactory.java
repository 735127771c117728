/*
 * Supplies UserManager. Each get fetches a UserDb from the provider given to create and passes it
 * to ManagersModule.provideUserManager, which returns a new DefaultUserManager around it.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.utils.manager.base.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvideUserManagerFactory implements Factory {
  private final Provider<UserDb> userDbProvider;

  public ManagersModule_ProvideUserManagerFactory(Provider<UserDb> userDbProvider) {
    assert userDbProvider != null;
    this.userDbProvider = userDbProvider;
  }

  @Override
  public Object get() {
    return provideUserManager();
  }

  public UserManager provideUserManager() {
    // A distinct manager results from each call. Two UserManagers share a database only if
    // userDbProvider returns the same UserDb both times.
    return Preconditions.checkNotNull(
        ManagersModule.provideUserManager(userDbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserManager> create(Provider<UserDb> userDbProvider) {
    return new ManagersModule_ProvideUserManagerFactory(userDbProvider);
  }
}
