/*
 * Callback delivering loaded entries as provider-neutral CloudFile objects, or signalling that
 * loading failed.
 */
package com.tallalio.cloud.integration.model.callback;

import com.tallalio.cloud.integration.model.base.CloudFile;

import java.util.List;

public interface DriveFilesCallback {

    void onFilesLoaded(List<CloudFile> cloudFileList);

    void onFilesLoadFailed();

}
