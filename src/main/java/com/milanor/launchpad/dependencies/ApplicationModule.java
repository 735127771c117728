/*
 * Keeps the application Context derived from whatever Context is passed in, so providing it does
 * not hold on to an activity.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

public class ApplicationModule {

    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context.getApplicationContext();
    }

    Context provideContext() {
        return context;
    }
}
