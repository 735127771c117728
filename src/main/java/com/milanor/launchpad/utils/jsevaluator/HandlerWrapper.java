/*
 * Posts runnables to an Android Handler; its no-argument constructor binds it to the looper of the
 * thread that builds this wrapper.
 */
package com.milanor.launchpad.utils.jsevaluator;

import android.os.Handler;

import com.milanor.launchpad.utils.jsevaluator.interfaces.HandlerWrapperInterface;

public class HandlerWrapper implements HandlerWrapperInterface {

    private final Handler handler = new Handler();

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
