/*
 * Supplies FilesConfigManager. On each call it fetches a Context and a RequestQueue from the
 * providers given to create and passes them to ManagersModule.providesFilesConfigManager, which
 * constructs a new manager. The same manager type is one of the inputs to
 * ManagersModule_ProvidesLoginManagerFactory.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.utils.manager.FilesConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvidesFilesConfigManagerFactory
    implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<RequestQueue> requestQueueProvider;

  public ManagersModule_ProvidesFilesConfigManagerFactory(
      Provider<Context> contextProvider, Provider<RequestQueue> requestQueueProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert requestQueueProvider != null;
    // Both providers must be set before the first get, since provideFilesConfigManager
    // dereferences them without further checks.
    this.requestQueueProvider = requestQueueProvider;
  }

  @Override
  public Object get() {
    return provideFilesConfigManager();
  }

  public FilesConfigManager provideFilesConfigManager() {
    // The Context is fetched before the RequestQueue. If the queue provider is the HttpModule
    // factory, each call here also starts a new queue.
    return Preconditions.checkNotNull(
        ManagersModule.providesFilesConfigManager(
            contextProvider.get(), requestQueueProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FilesConfigManager> create(
      Provider<Context> contextProvider, Provider<RequestQueue> requestQueueProvider) {
    return new ManagersModule_ProvidesFilesConfigManagerFactory(
        contextProvider, requestQueueProvider);
  }
}
