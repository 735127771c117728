/*
 * Immutable event that carries one AppModel reference, fixed at construction and returned as
 * given.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.apps.AppModel;

public class AppUpdatedEvent {

    private final AppModel app;

    public AppUpdatedEvent(AppModel app) {
        this.app = app;
    }

    public AppModel getApp() {
        return app;
    }
}
