/*
 * Supplies UserDb. Each get takes a DbHelper from the provider handed to create and passes it to
 * DbModule.provideUserDb, throwing a NullPointerException if the result is null.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.UserDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideUserDbFactory implements Factory {
  private final Provider<DbHelper> dbHelperProvider;

  public DbModule_ProvideUserDbFactory(Provider<DbHelper> dbHelperProvider) {
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public Object get() {
    return provideUserDb();
  }

  public UserDb provideUserDb() {
    // The UserDb built here is what ManagersModule_ProvideUserManagerFactory wraps into a
    // UserManager.
    return Preconditions.checkNotNull(
        DbModule.provideUserDb(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserDb> create(Provider<DbHelper> dbHelperProvider) {
    return new DbModule_ProvideUserDbFactory(dbHelperProvider);
  }
}
