/*
 * Runs JavaScript strings in a lazily created WebView wrapper and delivers each result to a Java
 * callback. Every script is escaped and wrapped in eval inside a call to the page's
 * evgeniiJsEvaluator bridge object, tagged with an integer code. When the page calls back,
 * onResult looks up the callback by that code and posts it through the handler.
 */
package com.milanor.launchpad.utils.jsevaluator;

import android.content.Context;

import com.milanor.launchpad.utils.jsevaluator.interfaces.CallJavaResultInterface;
import com.milanor.launchpad.utils.jsevaluator.interfaces.HandlerWrapperInterface;
import com.milanor.launchpad.utils.jsevaluator.interfaces.JsCallback;
import com.milanor.launchpad.utils.jsevaluator.interfaces.WebViewWrapperInterface;

import java.util.ArrayList;

/**
 * 对原生WebView再封装的一个类，用于执行js脚本
 */
public class JsEvaluator implements CallJavaResultInterface {

    /**
     * A callback's index in this list is the code sent with its script, so entries must stay in
     * place; removing one would shift every later code.
     */
    private final ArrayList<JsCallback> callbacks = new ArrayList<>();

    private final Context context;

    private WebViewWrapperInterface webView;
    private HandlerWrapperInterface handler;

    private static String escapeScriptClose(String string) {
        return string.replace("</", "<\\/");
    }

    private static String escapeNewlines(String string) {
        return string.replace("\n", "\\n");
    }

    private static String escapeQuotes(String string) {
        return string.replace("'", "\\'");
    }

    private static String escapeBackslashes(String string) {
        return string.replace("\\", "\\\\");
    }

    // We must escape the following characters in the input string, at least:
    // "</" : may end the script
    // <newline>
    // ' : may end the string (hence this translation function will enclose input with ')
    private static String buildCallScript(String script, int callbackCode) {
        // Backslashes are doubled first so the backslashes added by the later steps are not
        // doubled again; it's becomes it\'s, and a backslash followed by a quote becomes three
        // backslashes and a quote.
        script = escapeBackslashes(script);
        script = escapeQuotes(script);
        script = escapeScriptClose(script);
        script = escapeNewlines(script);

        return String.format("%s.returnResultToJava(eval('%s'), %s);",
                "evgeniiJsEvaluator", script, callbackCode);
    }

    public JsEvaluator(Context context) {
        this.context = context;
        this.handler = new HandlerWrapper();
    }

    public void evaluate(String script, JsCallback callback, String functionName, Object... args) {
        script = script + "; " + JsFunctionCallFormatter.formatCall(functionName, args);

        evaluate(script, callback);
    }

    public void evaluate(String script, JsCallback callback) {
        // The next free index is the code: with two callbacks already stored, this script gets
        // code 2. Scripts without a callback send -1, which onResult ignores.
        int callbackCode = callbacks.size();

        // setup callback and wrap script
        String wrappedScript = buildCallScript(script, callback == null ? -1 : callbackCode);

        // add callback to the list
        if (callback != null) {
            this.callbacks.add(callback);
        }

        // get own WebView instance and load the script
        getWebView().loadScript(wrappedScript);
    }

    private WebViewWrapperInterface getWebView() {
        if (this.webView == null) {
            this.webView = new WebViewWrapper(context, this);
        }

        return webView;
    }

    @Override
    public void onResult(final String result, Integer callbackCode) {
        if (callbackCode != -1) {
            final JsCallback callback = callbacks.get(callbackCode);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }
}
