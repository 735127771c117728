/*
 * Supplies the DbHelper built from an Android Context. Each get fetches the Context from its
 * provider and hands it to DbModule.provideDbHelper. The AppDb, HistoryDb and UserDb factories in
 * this package each take a Provider<DbHelper>, so this binding sits beneath all three.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.milanor.launchpad.db.DbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDbHelperFactory implements Factory {
  private final Provider<Context> contextProvider;

  public DbModule_ProvideDbHelperFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return provideDbHelper();
  }

  /**
   * A null from DbModule.provideDbHelper fails here with a NullPointerException rather than
   * reaching the database factories.
   */
  public DbHelper provideDbHelper() {
    return Preconditions.checkNotNull(
        DbModule.provideDbHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The returned factory calls through on every get and caches nothing itself.
   */
  public static Factory<DbHelper> create(Provider<Context> contextProvider) {
    return new DbModule_ProvideDbHelperFactory(contextProvider);
  }
}
