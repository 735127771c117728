/*
 * Supplies LoginManager, which has the largest set of inputs among these bindings. The factory
 * keeps seven providers covering the Context, network queue, download, user, app and files-config
 * managers and HistoryDb. On each get it pulls one value from every provider and hands them to
 * ManagersModule.providesLoginManager, which constructs a new LoginManager. Since nothing is
 * cached here, whether two LoginManagers share a queue, database or manager depends entirely on
 * the providers passed to create.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.milanor.launchpad.utils.manager.LoginManager;
import com.milanor.launchpad.utils.manager.base.AppsManager;
import com.milanor.launchpad.utils.manager.base.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvidesLoginManagerFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<AppsManager> appsManagerProvider;

  private final Provider<FilesConfigManager> filesConfigManagerProvider;

  private final Provider<HistoryDb> historyDbProvider;

  /**
   * Parameter order is positional and must match create and ManagersModule.providesLoginManager;
   * swapping two providers of different types would fail to compile, but the order still defines
   * which binding feeds which slot.
   */
  public ManagersModule_ProvidesLoginManagerFactory(
      Provider<Context> contextProvider,
      Provider<RequestQueue> requestQueueProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<AppsManager> appsManagerProvider,
      Provider<FilesConfigManager> filesConfigManagerProvider,
      Provider<HistoryDb> historyDbProvider) {
    // Each assert below runs only when assertions are enabled; otherwise a null provider surfaces
    // as a NullPointerException on the first get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert appsManagerProvider != null;
    this.appsManagerProvider = appsManagerProvider;
    assert filesConfigManagerProvider != null;
    this.filesConfigManagerProvider = filesConfigManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
  }

  @Override
  public Object get() {
    // Delegates to provideLoginManager, so each get builds a new LoginManager.
    return provideLoginManager();
  }

  public LoginManager provideLoginManager() {
    // The seven providers are queried once per call, left to right. If downloadManagerProvider is
    // ManagersModule_ProvideDownloadFileManagerFactory, every LoginManager receives its own new
    // DownloadManager. If requestQueueProvider is the HttpModule factory, each call also starts
    // another RequestQueue.
    return Preconditions.checkNotNull(
        ManagersModule.providesLoginManager(
            contextProvider.get(),
            requestQueueProvider.get(),
            downloadManagerProvider.get(),
            userManagerProvider.get(),
            appsManagerProvider.get(),
            filesConfigManagerProvider.get(),
            historyDbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same seven providers in the same order as the constructor and forwards them
   * unchanged.
   */
  public static Factory<LoginManager> create(
      Provider<Context> contextProvider,
      Provider<RequestQueue> requestQueueProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<AppsManager> appsManagerProvider,
      Provider<FilesConfigManager> filesConfigManagerProvider,
      Provider<HistoryDb> historyDbProvider) {
    return new ManagersModule_ProvidesLoginManagerFactory(
        contextProvider,
        requestQueueProvider,
        downloadManagerProvider,
        userManagerProvider,
        appsManagerProvider,
        filesConfigManagerProvider,
        historyDbProvider);
  }
}
