/*
 * Dagger MembersInjector that fills NavigationDrawerFragment's injected fields. It sets the
 * request queue and login manager declared on BaseFragment through BaseFragment_MembersInjector,
 * then the fragment's own userManager. Each provider is asked for its value when injectMembers
 * runs, not when the injector is built.
 */
package com.milanor.launchpad.ui.fragments;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;
import com.milanor.launchpad.utils.manager.base.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public NavigationDrawerFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<NavigationDrawerFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new NavigationDrawerFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, then the subclass's own field.
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    instance.userManager = userManagerProvider.get();
  }
}
