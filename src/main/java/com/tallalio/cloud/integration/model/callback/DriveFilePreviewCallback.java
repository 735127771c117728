/*
 * Callback receiving a preview URL string, or notice that the preview failed.
 */
package com.tallalio.cloud.integration.model.callback;

public interface DriveFilePreviewCallback {

    void onPreviewReady(String url);

    void onPreviewFailed();

}
