/*
 * Receives the string result of one evaluated script.
 */
package com.milanor.launchpad.utils.jsevaluator.interfaces;

public interface JsCallback {
    void onResult(String value);
}
