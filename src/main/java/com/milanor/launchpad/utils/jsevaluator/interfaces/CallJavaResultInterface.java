/*
 * Receives a script result string with the integer code of its callback.
 */
package com.milanor.launchpad.utils.jsevaluator.interfaces;

public interface CallJavaResultInterface {
    void onResult(String value, Integer code);
}
