/*
 * Fills the four package-private manager fields of LaunchpadApp from their providers when the
 * component injects the application. create is a static factory that calls the constructor
 * unchanged.
 */
package com.milanor.launchpad;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.milanor.launchpad.utils.manager.base.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchpadApp_MembersInjector implements MembersInjector<LaunchpadApp> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<FilesConfigManager> filesConfigManagerProvider;

  public LaunchpadApp_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<FilesConfigManager> filesConfigManagerProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is
    // accepted here and fails later in injectMembers.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert filesConfigManagerProvider != null;
    this.filesConfigManagerProvider = filesConfigManagerProvider;
  }

  public static MembersInjector<LaunchpadApp> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<FilesConfigManager> filesConfigManagerProvider) {
    return new LaunchpadApp_MembersInjector(
        requestQueueProvider, downloadManagerProvider, userManagerProvider, filesConfigManagerProvider);
  }

  @Override
  public void injectMembers(LaunchpadApp instance) {
    // A null target is rejected explicitly, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field receives whatever the provider's get returns. Whether that instance is shared
    // with other classes depends on the provider's scope.
    instance.requestQueue = requestQueueProvider.get();
    instance.downloadManager = downloadManagerProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.filesConfigManager = filesConfigManagerProvider.get();
  }
}
