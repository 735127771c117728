/*
 * Loads a ready-built script into a web view for execution.
 */
package com.milanor.launchpad.utils.jsevaluator.interfaces;

public interface WebViewWrapperInterface {
    void loadScript(String script);
}
