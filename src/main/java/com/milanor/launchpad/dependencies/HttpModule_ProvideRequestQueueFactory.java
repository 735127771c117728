/*
 * Supplies the RequestQueue by taking a Context and a UserManager from their providers and
 * delegating to HttpModule.provideRequestQueue. That method creates and starts a new queue each
 * time. Nothing here caches the result, so every get yields another running queue with its own
 * dispatcher threads.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.utils.manager.base.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideRequestQueueFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<UserManager> userManagerProvider;

  public HttpModule_ProvideRequestQueueFactory(
      Provider<Context> contextProvider, Provider<UserManager> userManagerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userManagerProvider != null;
    // Like the Context check above, this assert is active only with assertions enabled.
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public Object get() {
    return provideRequestQueue();
  }

  public RequestQueue provideRequestQueue() {
    // The shown HttpModule always returns a freshly constructed queue, so this null check does not
    // trip with that code.
    return Preconditions.checkNotNull(
        HttpModule.provideRequestQueue(contextProvider.get(), userManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RequestQueue> create(
      Provider<Context> contextProvider, Provider<UserManager> userManagerProvider) {
    return new HttpModule_ProvideRequestQueueFactory(contextProvider, userManagerProvider);
  }
}
