/*
 * Fills a LoginFragment's injected fields from three providers. The request queue and login
 * manager go through BaseFragment's injector helpers, and loginConfigManager is assigned directly
 * to the package-private field. The asserts in the constructor check providers only when
 * assertions are enabled, while injectMembers always rejects a null fragment with a
 * NullPointerException.
 */
package com.milanor.launchpad.ui.fragments.login;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginConfigManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<LoginConfigManager> loginConfigManagerProvider;

  public LoginFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<LoginConfigManager> loginConfigManagerProvider) {
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert loginConfigManagerProvider != null;
    this.loginConfigManagerProvider = loginConfigManagerProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<LoginConfigManager> loginConfigManagerProvider) {
    return new LoginFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, loginConfigManagerProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // This assignment is what LoginFragment.onCreate relies on before it builds its view model.
    instance.loginConfigManager = loginConfigManagerProvider.get();
  }
}
