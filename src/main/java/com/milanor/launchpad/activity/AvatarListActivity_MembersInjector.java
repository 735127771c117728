/*
 * Injects AvatarListActivity by filling BaseActivity's loginManager and eventManager through
 * BaseActivity_MembersInjector helpers, then its own requestQueue. create is a static factory
 * equal to calling the constructor.
 */
package com.milanor.launchpad.activity;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.activity.base.BaseActivity_MembersInjector;
import com.milanor.launchpad.utils.manager.EventManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvatarListActivity_MembersInjector implements MembersInjector<AvatarListActivity> {
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<EventManager> eventManagerProvider;
  private final Provider<RequestQueue> requestQueueProvider;

  public AvatarListActivity_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<RequestQueue> requestQueueProvider) {
    // Provider checks are asserts and run only when assertions are enabled.
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert eventManagerProvider != null;
    this.eventManagerProvider = eventManagerProvider;
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
  }

  public static MembersInjector<AvatarListActivity> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<RequestQueue> requestQueueProvider) {
    return new AvatarListActivity_MembersInjector(
        loginManagerProvider, eventManagerProvider, requestQueueProvider);
  }

  @Override
  public void injectMembers(AvatarListActivity instance) {
    // A null activity fails at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class helpers are given the providers themselves, and they read the values.
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    BaseActivity_MembersInjector.injectEventManager(instance, eventManagerProvider);
    // requestQueue must be set before onCreate queues the avatar request.
    instance.requestQueue = requestQueueProvider.get();
  }
}
