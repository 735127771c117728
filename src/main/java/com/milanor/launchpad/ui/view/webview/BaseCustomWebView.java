/*
 * Sets up a given WebView for web apps (JavaScript, DOM storage, wide viewport, pinch zoom without
 * buttons, cookies) and forwards navigation calls to it. Each instance registers on the default
 * EventBus when built and unregisters only in destroy, so destroy must be called for each
 * instance. On destroy the page state goes to the subclass's saveHistory, if a HistoryDb was set,
 * and then the WebView is destroyed.
 */
package com.milanor.launchpad.ui.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milanor.launchpad.callback.ApplicationWebViewCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.model.events.CloseWindowEvent;
import com.milanor.launchpad.utils.manager.HistoryManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wraps the screen's WebView: sets it up for web apps and, when destroyed, saves the page state
 * as a history entry through HistoryManager.
 */
public abstract class BaseCustomWebView {

    protected final Activity activity;
    protected final WebView webView;
    /**
     * Null until setHistoryDb is called; while it is null, destroy saves no history.
     */
    protected HistoryDb historyDb;
    /**
     * Read by subclasses, e.g. for the token header when a typed app is loaded.
     */
    protected User user;
    private ApplicationWebViewCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseCustomWebView(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        CookieManager.getInstance().setAcceptCookie(true);

        // Lets onEvent receive CloseWindowEvents until destroy unregisters this instance.
        EventBus.getDefault().register(this);
    }

    public void setHistoryDb(HistoryDb historyDb) {
        this.historyDb = historyDb;
    }

    public void setCallback(ApplicationWebViewCallback callback) {
        this.callback = callback;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setAppModel(AppModel appModel) {
        // Only the app web view loads an AppModel
    }

    public void setHistory(History history) {
        // Only the history web view restores a History
    }

    /**
     * Switches script-opened windows and multiple-window support on or off together.
     */
    public void setJsWindowsEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(enabled);
        webView.getSettings().setSupportMultipleWindows(enabled);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadData(String html) {
        // With a null base URL the page loads as about:blank, so relative links in the HTML have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public void reload() {
        webView.reload();
    }

    public void destroy() {
        // Unregistered first, so no close event reaches a WebView that is being torn down.
        EventBus.getDefault().unregister(this);

        Bundle state = new Bundle();
        // saveState needs the live WebView, so it runs before destroy; a null result means nothing
        // could be saved, and no history is written.
        if (historyDb != null && webView.saveState(state) != null) {
            saveHistory(HistoryManager.getInstance(activity), state);
        }
        webView.destroy();
    }

    /**
     * Stores the saved WebView state as this page's history entry.
     */
    protected abstract void saveHistory(HistoryManager historyManager, Bundle state);

    /**
     * A page that closes its window with nothing to go back to closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseWindowEvent event) {
        // Every registered instance gets each event; one with back history ignores it, so only a
        // page at the start of its history closes the screen.
        if (!webView.canGoBack() && callback != null) {
            callback.onClose();
        }
    }
}
