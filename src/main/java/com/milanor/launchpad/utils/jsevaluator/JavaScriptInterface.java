/*
 * Bridge whose annotated method page JavaScript calls to hand back a result and its code; WebView
 * runs such calls on a background thread, not the main one.
 */
package com.milanor.launchpad.utils.jsevaluator;

import android.webkit.JavascriptInterface;

import com.milanor.launchpad.utils.jsevaluator.interfaces.CallJavaResultInterface;

class JavaScriptInterface {

    private final CallJavaResultInterface callback;

    JavaScriptInterface(CallJavaResultInterface callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void returnResultToJava(String value, int code) {
        callback.onResult(value, code);
    }
}
