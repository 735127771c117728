package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.apps.History;

/**
 * Reports which history entry the user picked.
 */
public interface HistoryCallback {

    void onHistoryItemSelected(History history);
}
