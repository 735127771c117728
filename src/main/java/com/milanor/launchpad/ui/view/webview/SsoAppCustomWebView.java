/*
 * Ties a web view to the one SsoExtension given at construction, so the state saved on destroy
 * goes to that extension's history.
 */
package com.milanor.launchpad.ui.view.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.utils.manager.HistoryManager;

/**
 * Web view of an SSO app; its page is saved as the extension's history.
 */
public class SsoAppCustomWebView extends BaseCustomWebView {

    private final SsoExtension ssoExtension;

    public SsoAppCustomWebView(Activity activity, WebView webView, SsoExtension ssoExtension) {
        super(activity, webView);
        this.ssoExtension = ssoExtension;
    }

    @Override
    protected void saveHistory(HistoryManager historyManager, Bundle state) {
        // Called from destroy only after it has checked that a HistoryDb was set.
        historyManager.saveSsoHistory(ssoExtension, historyDb, state);
    }
}
