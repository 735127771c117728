/*
 * Writes messages to the Crashlytics log with a logcat-style prefix; logError("Sync", "failed")
 * records "E/Sync: failed".
 */
package com.milanor.launchpad.utils;

import com.crashlytics.android.Crashlytics;

public class Logger {

    public static void logInfo(String tag, String message) {
        Crashlytics.log(String.format("I/%s: %s", tag, message));
    }

    public static void logError(String tag, String message) {
        Crashlytics.log(String.format("E/%s: %s", tag, message));
    }

}
