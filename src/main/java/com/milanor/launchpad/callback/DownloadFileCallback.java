package com.milanor.launchpad.callback;

import java.io.File;

/**
 * File download completion callback
 */
public interface DownloadFileCallback {
    /**
     * Receives the local file once a download has finished.
     */
    void onFileDownloaded(File file);
}
