/*
 * Looks up a MIME type for a URL or path by its file extension through Android's MimeTypeMap,
 * returning null when no extension or type is found.
 */
package com.tallalio.cloud.integration;

import android.webkit.MimeTypeMap;

public class Util {

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

}
