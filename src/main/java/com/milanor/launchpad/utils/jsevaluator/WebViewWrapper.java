package com.milanor.launchpad.utils.jsevaluator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milanor.launchpad.utils.jsevaluator.interfaces.CallJavaResultInterface;
import com.milanor.launchpad.utils.jsevaluator.interfaces.WebViewWrapperInterface;

import java.io.UnsupportedEncodingException;

/**
 * A hidden WebView that runs scripts; results come back through the "evgeniiJsEvaluator" bridge.
 * Must be created and used on the main thread.
 */
public class WebViewWrapper implements WebViewWrapperInterface {

    private final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewWrapper(Context context, CallJavaResultInterface callJavaResult) {
        webView = new WebView(context);
        // The page is never shown.
        webView.setWillNotDraw(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.addJavascriptInterface(new JavaScriptInterface(callJavaResult), "evgeniiJsEvaluator");
    }

    @Override
    public void loadScript(String script) {
        try {
            // Base64 keeps characters like '#' and '%' in the script from being read as URL syntax.
            byte[] data = ("<script>" + script + "</script>").getBytes("UTF-8");
            webView.loadUrl("data:text/html;charset=utf-8;base64," + Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
