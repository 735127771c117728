/*
 * Supplies a FolderFragment with its dependencies. The request queue and login manager are set
 * through BaseFragment_MembersInjector, and historyDb and appsManager are written directly to
 * their fields. Each provider is stored once at construction and asked for a value on every
 * injectMembers call, which FolderFragment triggers from onCreate through the application's
 * component.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;
import com.milanor.launchpad.utils.manager.base.AppsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderFragment_MembersInjector implements MembersInjector<FolderFragment> {
  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<HistoryDb> historyDbProvider;

  private final Provider<AppsManager> appsManagerProvider;

  public FolderFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<HistoryDb> historyDbProvider,
      Provider<AppsManager> appsManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
    assert appsManagerProvider != null;
    this.appsManagerProvider = appsManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<FolderFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<HistoryDb> historyDbProvider,
      Provider<AppsManager> appsManagerProvider) {
    return new FolderFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, historyDbProvider, appsManagerProvider);
  }

  @Override
  public void injectMembers(FolderFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields are filled first, then the fields this class can reach directly. Those
    // fields must stay non-private for the direct writes to compile.
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    instance.historyDb = historyDbProvider.get();
    instance.appsManager = appsManagerProvider.get();
  }
}
