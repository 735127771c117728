/*
 * Injects SplashActivity in two steps. First the BaseActivity fields loginManager and eventManager
 * are filled through BaseActivity_MembersInjector's static helpers, which receive the providers
 * themselves. Then the activity's own userManager and loginConfigManager fields are assigned from
 * their providers.
 */
package com.milanor.launchpad;

import com.milanor.launchpad.activity.base.BaseActivity_MembersInjector;
import com.milanor.launchpad.utils.manager.EventManager;
import com.milanor.launchpad.utils.manager.LoginConfigManager;
import com.milanor.launchpad.utils.manager.LoginManager;
import com.milanor.launchpad.utils.manager.base.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<EventManager> eventManagerProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<LoginConfigManager> loginConfigManagerProvider;

  public SplashActivity_MembersInjector(
      Provider<LoginManager> loginManagerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<LoginConfigManager> loginConfigManagerProvider) {
    // The null checks on providers are Java asserts, so they apply only when assertions are
    // enabled.
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert eventManagerProvider != null;
    this.eventManagerProvider = eventManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert loginConfigManagerProvider != null;
    this.loginConfigManagerProvider = loginConfigManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<LoginConfigManager> loginConfigManagerProvider) {
    return new SplashActivity_MembersInjector(
        loginManagerProvider, eventManagerProvider, userManagerProvider, loginConfigManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null activity is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first through the shared helper, so the same BaseActivity
    // injection rules apply as for every other activity that uses it.
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    BaseActivity_MembersInjector.injectEventManager(instance, eventManagerProvider);
    // The splash's own fields are package-private, so they are assigned directly.
    instance.userManager = userManagerProvider.get();
    instance.loginConfigManager = loginConfigManagerProvider.get();
  }
}
