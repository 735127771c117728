/*
 * Supplies AppDb to the dependency graph. Each get or provideAppDb call takes a DbHelper from the
 * injected provider, passes it to DbModule.provideAppDb and turns a null result into a
 * NullPointerException; create wires in the DbHelper provider.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideAppDbFactory implements Factory {
  private final Provider<DbHelper> dbHelperProvider;

  public DbModule_ProvideAppDbFactory(Provider<DbHelper> dbHelperProvider) {
    // This check runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails on the first get.
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public Object get() {
    return provideAppDb();
  }

  public AppDb provideAppDb() {
    return Preconditions.checkNotNull(
        DbModule.provideAppDb(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDb> create(Provider<DbHelper> dbHelperProvider) {
    return new DbModule_ProvideAppDbFactory(dbHelperProvider);
  }
}
