/*
 * Supplies HistoryDb from a DbHelper. get delegates to provideHistoryDb, which pulls a DbHelper
 * from the provider given to create and passes it to DbModule.provideHistoryDb.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideHistoryDbFactory implements Factory {
  private final Provider<DbHelper> dbHelperProvider;

  public DbModule_ProvideHistoryDbFactory(Provider<DbHelper> dbHelperProvider) {
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public Object get() {
    return provideHistoryDb();
  }

  /**
   * Fails fast with a NullPointerException when DbModule.provideHistoryDb returns null, keeping the
   * binding non-null.
   */
  public HistoryDb provideHistoryDb() {
    // dbHelperProvider.get() runs on every call, so HistoryDb instances share one DbHelper only if
    // the provider passed to create returns the same object each time.
    return Preconditions.checkNotNull(
        DbModule.provideHistoryDb(dbHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HistoryDb> create(Provider<DbHelper> dbHelperProvider) {
    return new DbModule_ProvideHistoryDbFactory(dbHelperProvider);
  }
}
