/*
 * Immutable event that bundles an AppModel, its History and a Bundle of options. All three are set
 * once and returned as given.
 */
package com.milanor.launchpad.model.events;

import android.os.Bundle;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;

public class HistoryLoadedEvent {
    private final History history;
    private final Bundle options;
    private final AppModel app;

    /**
     * The constructor takes app first, then history, then options. Callers must keep that order,
     * since swapping arguments of different types will not compile.
     */
    public HistoryLoadedEvent(AppModel app, History history, Bundle options) {
        this.app = app;
        this.history = history;
        this.options = options;
    }

    public History getHistory() {
        return history;
    }

    public AppModel getApp() {
        return app;
    }

    public Bundle getOptions() {
        return options;
    }
}
