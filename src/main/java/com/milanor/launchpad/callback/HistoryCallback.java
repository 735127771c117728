package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.apps.History;

/**
 * Reports the history entry the user removed.
 */
public interface HistoryCallback {

    void onHistoryItemRemoved(History history);
}
