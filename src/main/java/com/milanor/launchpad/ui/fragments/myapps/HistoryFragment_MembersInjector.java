/*
 * Fills a HistoryFragment's injected fields: the request queue and login manager through
 * BaseFragment_MembersInjector, and historyDb by a direct field write. The providers are kept from
 * construction and queried on each injectMembers call, which HistoryFragment makes from onCreate.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<HistoryDb> historyDbProvider;

  public HistoryFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<HistoryDb> historyDbProvider) {
    // Checked only when assertions are enabled; with assertions off, a null provider surfaces as a
    // NullPointerException inside injectMembers.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<HistoryDb> historyDbProvider) {
    return new HistoryFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, historyDbProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // historyDb must not be private in HistoryFragment for this assignment to compile.
    instance.historyDb = historyDbProvider.get();
  }
}
