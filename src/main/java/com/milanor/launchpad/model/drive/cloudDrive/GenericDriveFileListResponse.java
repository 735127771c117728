/*
 * List reply whose CloudDriveDetailsCollection array becomes entries of type T; subclasses fix T
 * so Gson can resolve it.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenericDriveFileListResponse<T extends GenericDriveFile> extends CloudDriveResponse {
    @SerializedName("CloudDriveDetailsCollection")
    private List<T> files;

    public List<T> getFiles() {
        return files;
    }
}
