package com.milanor.launchpad.ui.view.webview;

import android.support.v4.app.FragmentManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanor.launchpad.model.events.HttpAuthenticationStartEvent;
import com.milanor.launchpad.ui.fragments.login.LoginDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Answers HTTP authentication requests of a page: the handler goes out in an
 * HttpAuthenticationStartEvent and the LoginDialog asks for the credentials.
 */
public class BaseWebViewClient extends WebViewClient {

    private final FragmentManager fragmentManager;

    public BaseWebViewClient(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        EventBus.getDefault().post(new HttpAuthenticationStartEvent(handler));
        new LoginDialog().show(fragmentManager, LoginDialog.class.getSimpleName());
    }
}
