/*
 * Fills a LoginAdfsFragment's injected fields from three Dagger providers. The request queue and
 * login manager go through BaseFragment_MembersInjector's static helpers, and configManager is
 * assigned directly from its provider. create wires the providers into a new injector, and
 * injectMembers calls them each time it runs.
 */
package com.milanor.launchpad.ui.fragments.login;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginConfigManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginAdfsFragment_MembersInjector implements MembersInjector<LoginAdfsFragment> {
  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<LoginConfigManager> loginConfigManagerProvider;

  public LoginAdfsFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<LoginConfigManager> loginConfigManagerProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, when it is used.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert loginConfigManagerProvider != null;
    this.loginConfigManagerProvider = loginConfigManagerProvider;
  }

  public static MembersInjector<LoginAdfsFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<LoginConfigManager> loginConfigManagerProvider) {
    return new LoginAdfsFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, loginConfigManagerProvider);
  }

  @Override
  public void injectMembers(LoginAdfsFragment instance) {
    // A null target throws at once with a clear message instead of failing inside one of the
    // assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields are filled first, then the field declared on LoginAdfsFragment.
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    instance.configManager = loginConfigManagerProvider.get();
  }
}
