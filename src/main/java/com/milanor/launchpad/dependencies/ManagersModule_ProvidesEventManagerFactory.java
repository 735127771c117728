/*
 * Supplies EventManager through one shared, field-less factory instance.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.utils.manager.EventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagersModule_ProvidesEventManagerFactory implements Factory {
  private static final ManagersModule_ProvidesEventManagerFactory INSTANCE =
      new ManagersModule_ProvidesEventManagerFactory();

  @Override
  public Object get() {
    // Every get produces a new EventManager, since ManagersModule.providesEventManager calls its
    // constructor each time.
    return provideEventManager();
  }

  public EventManager provideEventManager() {
    return Preconditions.checkNotNull(
        ManagersModule.providesEventManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventManager> create() {
    return INSTANCE;
  }
}
