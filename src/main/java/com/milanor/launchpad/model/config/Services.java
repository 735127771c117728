/*
 * Gson model of per-source on/off switches, sent as integers under keys such as googledrive,
 * skydrive and my_classes, each exposed as a boolean check.
 */
package com.milanor.launchpad.model.config;

import com.google.gson.annotations.SerializedName;

public class Services {
    @SerializedName("googledrive")
    private int googleDrive;

    @SerializedName("skydrive")
    private int oneDrive;

    @SerializedName("dropbox")
    private int dropbox;

    @SerializedName("my_classes")
    private int classes;

    @SerializedName("my_documents")
    private int documents;

    @SerializedName("my_shared")
    private int shared;

    /**
     * A source counts as enabled only when its value is exactly 1; a 0, a 2 or a missing key (left
     * at 0) all give false.
     */
    public boolean isGoogleDriveEnabled() {
        return googleDrive == 1;
    }

    public boolean isOneDriveEnabled() {
        return oneDrive == 1;
    }

    public boolean isDropboxEnabled() {
        return dropbox == 1;
    }

    public boolean isClassesEnabled() {
        return classes == 1;
    }

    public boolean isDocumentsEnabled() {
        return documents == 1;
    }

    public boolean isSharedEnabled() {
        return shared == 1;
    }
}
