/*
 * Supplies DownloadManager, which needs no dependencies, through a single shared factory object.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.utils.manager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagersModule_ProvideDownloadFileManagerFactory
    implements Factory {
  /**
   * The factory holds no fields, so one instance serves every create call.
   */
  private static final ManagersModule_ProvideDownloadFileManagerFactory INSTANCE =
      new ManagersModule_ProvideDownloadFileManagerFactory();

  @Override
  public Object get() {
    return provideDownloadFileManager();
  }

  public DownloadManager provideDownloadFileManager() {
    // Each call still builds a new DownloadManager, because
    // ManagersModule.provideDownloadFileManager invokes its constructor.
    return Preconditions.checkNotNull(
        ManagersModule.provideDownloadFileManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadManager> create() {
    return INSTANCE;
  }
}
