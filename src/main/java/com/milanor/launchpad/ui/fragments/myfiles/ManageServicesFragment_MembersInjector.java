/*
 * Fills a ManageServicesFragment's injected fields from three providers: the request queue and
 * login manager go through BaseFragment_MembersInjector's helpers, while filesConfigManager is
 * assigned directly, which is why that field is package-private. The constructor asserts reject
 * null providers only when assertions are enabled; injectMembers always throws
 * NullPointerException for a null fragment. get() is called on every injection, so the providers'
 * scoping decides whether instances are shared.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageServicesFragment_MembersInjector
    implements MembersInjector<ManageServicesFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<FilesConfigManager> filesConfigManagerProvider;

  public ManageServicesFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<FilesConfigManager> filesConfigManagerProvider) {
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert filesConfigManagerProvider != null;
    this.filesConfigManagerProvider = filesConfigManagerProvider;
  }

  @Override
  public void injectMembers(ManageServicesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // Runs after the base-class fields are set and must finish before the fragment builds its
    // adapter in onCreate.
    instance.filesConfigManager = filesConfigManagerProvider.get();
  }

  public static MembersInjector<ManageServicesFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<FilesConfigManager> filesConfigManagerProvider) {
    return new ManageServicesFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, filesConfigManagerProvider);
  }
}
