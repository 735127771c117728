/*
 * Builds small HTML pages that show an image or a video from a URL at device width, and formats
 * byte counts with one decimal.
 */
package com.milanor.launchpad.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * HTML wrappers for showing a file URL in a WebView, and human-readable byte sizes.
 */
public class Utils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String buildImageHtml(String url) {
        // HTML-escaping the URL keeps quotes in it from ending the src attribute early.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"margin:0\"><img src=\"" + TextUtils.htmlEncode(url)
                + "\" style=\"max-width:100%\"/></body></html>";
    }

    public static String buildMediaHtml(String url) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"margin:0\"><video controls style=\"max-width:100%\" src=\""
                + TextUtils.htmlEncode(url) + "\"></video></body></html>";
    }

    public static String formatSize(long bytes) {
        // Values under 1024, negatives included, are printed as whole bytes, e.g. 512 B.
        if (bytes < 1024) {
            return bytes + " " + SIZE_UNITS[0];
        }
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 1536 gives 1.5 KB, and
        // 2048 TB stays 2048.0 TB.
        while (size >= 1024 && unit < SIZE_UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", size, SIZE_UNITS[unit]);
    }
}
