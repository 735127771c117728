/*
 * Dagger members injector for AppsFragment. It fills the request queue and login manager declared
 * on BaseFragment through BaseFragment's own injector, then sets historyDb. Each injectMembers
 * call asks the providers for values again rather than caching them.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppsFragment_MembersInjector implements MembersInjector<AppsFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<HistoryDb> historyDbProvider;

  public AppsFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<HistoryDb> historyDbProvider) {
    // These assertions run only when assertions are enabled; otherwise a null provider fails
    // later, at injection time.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
  }

  public static MembersInjector<AppsFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<HistoryDb> historyDbProvider) {
    return new AppsFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, historyDbProvider);
  }

  @Override
  public void injectMembers(AppsFragment instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set first, then the field that AppsFragment declares itself.
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    instance.historyDb = historyDbProvider.get();
  }
}
