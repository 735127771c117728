/*
 * Dagger MembersInjector for BaseApplicationFragment. It sets the request queue and login manager
 * that BaseFragment declares through BaseFragment_MembersInjector, then the fragment's own
 * historyDb and userDb. The four providers are kept from construction, and each one is queried
 * only when injectMembers runs.
 */
package com.milanor.launchpad.ui.fragments.application;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseApplicationFragment_MembersInjector implements MembersInjector<BaseApplicationFragment> {
  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<HistoryDb> historyDbProvider;

  private final Provider<UserDb> userDbProvider;

  public BaseApplicationFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<HistoryDb> historyDbProvider,
      Provider<UserDb> userDbProvider) {
    // Checked only when Java assertions are enabled; with them off, a null provider surfaces as an
    // exception in injectMembers.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
    assert userDbProvider != null;
    this.userDbProvider = userDbProvider;
  }

  public static MembersInjector<BaseApplicationFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<HistoryDb> historyDbProvider,
      Provider<UserDb> userDbProvider) {
    return new BaseApplicationFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, historyDbProvider, userDbProvider);
  }

  @Override
  public void injectMembers(BaseApplicationFragment instance) {
    // A null fragment is rejected up front with a NullPointerException, before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    instance.historyDb = historyDbProvider.get();
    instance.userDb = userDbProvider.get();
  }
}
