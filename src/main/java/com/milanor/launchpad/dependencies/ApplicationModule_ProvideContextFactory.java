/*
 * Dagger factory that asks ApplicationModule for its Context on each get and throws a
 * NullPointerException with the given message if the result is null.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return 
        Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new, uncached factory; DaggerApplicationComponent wraps it in DoubleCheck so that
   * one Context is reused.
   */
  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }
}
