/*
 * Static checks for whether the device has a connected active network and whether the system
 * supports printing.
 */
package com.milanor.launchpad.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.print.PrintHelper;

/**
 * Device capability checks: network connection and printing.
 */
public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPrintSupported() {
        return PrintHelper.systemSupportsPrint();
    }
}
