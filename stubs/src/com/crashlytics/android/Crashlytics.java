// Stand-in for com.crashlytics.android.Crashlytics (crash reporting, not served by any registry):
// a Fabric kit whose log/logException write through android.util.Log instead of a remote service;
// nothing is written once a CrashlyticsCore built with disabled(true) is in use.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static volatile boolean disabled;

    public static void log(String msg) {
        if (!disabled) {
            Log.i(TAG, msg);
        }
    }

    public static void logException(Throwable throwable) {
        if (!disabled) {
            Log.e(TAG, "Non-fatal exception", throwable);
        }
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            disabled = core != null && core.isDisabled();
            return new Crashlytics();
        }
    }
}
