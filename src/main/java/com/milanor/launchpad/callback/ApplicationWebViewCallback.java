/*
 * Single no-argument onClose notification for a web view's listener.
 */
package com.milanor.launchpad.callback;

public interface ApplicationWebViewCallback {
    void onClose();
}
