/*
 * Supplies LoginConfigManager from a Context and a RequestQueue, delegating to
 * ManagersModule.providesLoginConfigManager, which constructs a new manager on every call. It
 * mirrors the FilesConfigManager factory in shape and inputs, but it is a separate binding.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.utils.manager.LoginConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvidesLoginConfigManagerFactory
    implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<RequestQueue> requestQueueProvider;

  public ManagersModule_ProvidesLoginConfigManagerFactory(
      Provider<Context> contextProvider, Provider<RequestQueue> requestQueueProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert requestQueueProvider != null;
    // Both providers must be set before the first get, since provideLoginConfigManager
    // dereferences them without further checks.
    this.requestQueueProvider = requestQueueProvider;
  }

  @Override
  public Object get() {
    return provideLoginConfigManager();
  }

  /**
   * Both dependencies are fetched per call; a null result from providesLoginConfigManager throws a
   * NullPointerException instead of being injected.
   */
  public LoginConfigManager provideLoginConfigManager() {
    return Preconditions.checkNotNull(
        ManagersModule.providesLoginConfigManager(
            contextProvider.get(), requestQueueProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A new factory object is returned for each create call, wrapping exactly the two providers
   * given.
   */
  public static Factory<LoginConfigManager> create(
      Provider<Context> contextProvider, Provider<RequestQueue> requestQueueProvider) {
    return new ManagersModule_ProvidesLoginConfigManagerFactory(
        contextProvider, requestQueueProvider);
  }
}
