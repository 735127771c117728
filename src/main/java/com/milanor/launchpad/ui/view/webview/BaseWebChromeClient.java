/*
 * Turns a page's request to close its window into a CloseWindowEvent on the default EventBus,
 * after the platform's own handling.
 */
package com.milanor.launchpad.ui.view.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milanor.launchpad.model.events.CloseWindowEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports a page's window.close() as a CloseWindowEvent.
 */
public class BaseWebChromeClient extends WebChromeClient {

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        EventBus.getDefault().post(new CloseWindowEvent());
    }
}
