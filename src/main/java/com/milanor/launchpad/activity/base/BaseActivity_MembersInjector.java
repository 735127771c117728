/*
 * Implements Dagger's MembersInjector for BaseActivity. It holds one Provider per injected field,
 * and injectMembers assigns each field the current value from its provider. The two static helpers
 * set a single field each and do not check for a null instance.
 */
package com.milanor.launchpad.activity.base;

import com.milanor.launchpad.utils.manager.EventManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<EventManager> eventManagerProvider;

  public BaseActivity_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<EventManager> eventManagerProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider shows up
    // as a NullPointerException when injection calls get().
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert eventManagerProvider != null;
    this.eventManagerProvider = eventManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<EventManager> eventManagerProvider) {
    return new BaseActivity_MembersInjector(loginManagerProvider, eventManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a shared or a new manager depends on the provider's scope, not on this
    // class.
    instance.loginManager = loginManagerProvider.get();
    instance.eventManager = eventManagerProvider.get();
  }

  public static void injectLoginManager(
      BaseActivity instance, Provider<LoginManager> loginManagerProvider) {
    instance.loginManager = loginManagerProvider.get();
  }

  public static void injectEventManager(
      BaseActivity instance, Provider<EventManager> eventManagerProvider) {
    instance.eventManager = eventManagerProvider.get();
  }
}
