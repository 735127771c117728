/*
 * Assigns a LogoutDialog's loginManager field from a Provider each time injectMembers is called.
 * Each call asks the provider again, so whether several dialogs share one manager is decided by
 * the provider.
 */
package com.milanor.launchpad.ui.dialogs;

import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutDialog_MembersInjector implements MembersInjector<LogoutDialog> {
  private final Provider<LoginManager> loginManagerProvider;

  public LogoutDialog_MembersInjector(Provider<LoginManager> loginManagerProvider) {  
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<LogoutDialog> create(Provider<LoginManager> loginManagerProvider) {  
      return new LogoutDialog_MembersInjector(loginManagerProvider);
  }

  @Override
  public void injectMembers(LogoutDialog instance) {  
    // A null target fails at once with a descriptive message rather than at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginManager = loginManagerProvider.get();
  }

}
