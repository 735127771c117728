/*
 * Restores a WebView from the Bundle stored for a History entry and, on destroy, writes the new
 * state back into that same entry.
 */
package com.milanor.launchpad.ui.view.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.utils.manager.HistoryManager;

/**
 * Reopens a page from its saved history entry and saves it back into the same entry.
 */
public class HistoryCustomWebView extends BaseCustomWebView {

    private History history;

    public HistoryCustomWebView(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    public void setHistory(History history) {
        this.history = history;

        Bundle state = HistoryManager.getInstance(activity).loadBundle(history);
        // Without a stored Bundle the WebView is left as it is and nothing is restored.
        if (state != null) {
            webView.restoreState(state);
        }
    }

    @Override
    protected void saveHistory(HistoryManager historyManager, Bundle state) {
        // Without a prior setHistory there is no entry to write to, so nothing is saved.
        if (history != null) {
            historyManager.saveHistory(history, historyDb, state);
        }
    }
}
