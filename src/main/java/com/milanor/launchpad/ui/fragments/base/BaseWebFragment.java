/*
 * Base for web view fragments. It registers on the EventBus for the fragment's lifetime and
 * installs a WebViewClient and a chrome client once the activity exists. It removes the WebView
 * marker from the user agent, passes pause and resume on to the web view and destroys it in
 * onDestroy. It also relays HTTP authentication: a start event keeps the handler, and a done event
 * answers it with the given credentials.
 */
package com.milanor.launchpad.ui.fragments.base;

import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanor.launchpad.model.events.CloseWindowEvent;
import com.milanor.launchpad.model.events.HttpAuthenticationDoneEvent;
import com.milanor.launchpad.model.events.HttpAuthenticationStartEvent;
import com.milanor.launchpad.ui.view.webview.BaseWebChromeClient;
import com.milanor.launchpad.ui.view.webview.BaseWebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWebFragment extends BaseFragment {

    /**
     * Holds the handler from the last HttpAuthenticationStartEvent; it is not cleared after
     * proceed.
     */
    private HttpAuthHandler httpAuthHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclass @Subscribe methods also receive events through this registration; it ends in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Subclasses can override createWebViewClient to supply their own client; getWebView must
        // already return a view by this point.
        getWebView().setWebViewClient(createWebViewClient());
        getWebView().setWebChromeClient(createWebChromeClient());

        // Remove the "; wv" WebView marker from the user agent string
        WebSettings webSettings = getWebView().getSettings();
        // Removes a semicolon, any whitespace and "wv"; for example "Android 9; wv)" becomes
        // "Android 9)".
        String userAgentString = webSettings.getUserAgentString().replaceAll(";(\\s)*wv", "");
        webSettings.setUserAgentString(userAgentString);
    }

    @Override
    public void onPause() {
        super.onPause();

        getWebView().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        getWebView().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // getWebView must still return the view here, after the fragment's view is gone.
        getWebView().destroy();
    }

    protected abstract WebView getWebView();

    protected WebViewClient createWebViewClient() {
        return new BaseWebViewClient(getChildFragmentManager());
    }

    private WebChromeClient createWebChromeClient() {
        return new BaseWebChromeClient();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HttpAuthenticationStartEvent event) {
        httpAuthHandler = event.getHttpAuthHandler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HttpAuthenticationDoneEvent event) {
        // A done event with no stored handler is ignored.
        if (httpAuthHandler != null) {
            httpAuthHandler.proceed(event.getUsername(), event.getPassword());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseWindowEvent event) {
        // Intentionally empty
    }
}
