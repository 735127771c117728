/*
 * Fills the injected fields of a BaseMessagesFragment from three Dagger providers. The request
 * queue and login manager go through the base fragment's injector, and the user manager is
 * assigned here directly.
 */
package com.milanor.launchpad.ui.fragments.classes;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;
import com.milanor.launchpad.utils.manager.base.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMessagesFragment_MembersInjector
    implements MembersInjector<BaseMessagesFragment> {
  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public BaseMessagesFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // These checks run only when the JVM enables assertions; without them a null provider is
    // stored and shows up only once injectMembers uses it.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<BaseMessagesFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new BaseMessagesFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(BaseMessagesFragment instance) {
    // Fails fast with a clear message instead of a later NullPointerException on a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first through the base class's static helpers, then this class's
    // own field.
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // userManager is package-private, so this class in the same package can assign it directly.
    instance.userManager = userManagerProvider.get();
  }
}
