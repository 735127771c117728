package com.milanor.launchpad.ui.view.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.utils.manager.HistoryManager;

import java.util.Collections;
import java.util.Locale;

/**
 * Opens an app: typed apps through their portal launch URL (with the user's GWSTOKEN header),
 * any other app at its own URL; saves it as app history.
 */
public class AppCustomWebView extends BaseCustomWebView {

    private AppModel appModel;

    public AppCustomWebView(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    public void setAppModel(AppModel appModel) {
        this.appModel = appModel;

        String launchUrl = appModel.getType().getUrl();
        if (launchUrl != null && user != null) {
            webView.loadUrl(String.format(Locale.ENGLISH, launchUrl, appModel.getId()),
                    Collections.singletonMap("GWSTOKEN", user.getGWSToken()));
        } else {
            loadUrl(appModel.getUrl());
        }
    }

    @Override
    protected void saveHistory(HistoryManager historyManager, Bundle state) {
        if (appModel != null) {
            historyManager.saveAppHistory(appModel, historyDb, state);
        }
    }
}
