/*
 * Fills a MyFilesFragment's injected fields: the request queue and login manager through
 * BaseFragment_MembersInjector's helpers, and filesConfigManager by direct assignment to the
 * package-private field. Null providers are caught by asserts only when assertions are enabled,
 * while a null fragment always throws NullPointerException. Each injection calls get() again, so
 * whether instances are shared depends on how the providers are scoped.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFilesFragment_MembersInjector implements MembersInjector<MyFilesFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<FilesConfigManager> filesConfigManagerProvider;

  public MyFilesFragment_MembersInjector(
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
  public void injectMembers(MyFilesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // Runs after the base-class fields are set and must finish before onCreate calls requestConfig
    // on this manager.
    instance.filesConfigManager = filesConfigManagerProvider.get();
  }

  public static MembersInjector<MyFilesFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<FilesConfigManager> filesConfigManagerProvider) {
    return new MyFilesFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, filesConfigManagerProvider);
  }
}
