/*
 * Schedules a runnable, letting JsEvaluator post results without a concrete Handler.
 */
package com.milanor.launchpad.utils.jsevaluator.interfaces;

public interface HandlerWrapperInterface {
    void post(Runnable runnable);
}
