/*
 * Holds one Dropbox token record with three string fields, which Gson fills from the JSON keys
 * classlinkid, dropboxid and accesstoken. Plain getters and setters read and change each field.
 */
package com.milanor.launchpad.model.drive.dropbox;

import com.google.gson.annotations.SerializedName;

public class DropboxToken {

    /**
     * These SerializedName strings are the exact JSON keys. Renaming the Java fields is harmless,
     * but changing these strings stops the fields from being read from existing payloads.
     */
    @SerializedName("classlinkid")
    private String classLinkId;

    @SerializedName("dropboxid")
    private String dropboxId;

    @SerializedName("accesstoken")
    private String accessToken;

    /**
     * Gson can use this no-argument constructor to create the object before it sets the fields
     * from JSON.
     */
    public DropboxToken() {}

    public DropboxToken(String classLinkId, String dropboxId, String accessToken) {
        this.classLinkId = classLinkId;
        this.dropboxId = dropboxId;
        this.accessToken = accessToken;
    }

    public String getClassLinkId() {
        return classLinkId;
    }

    public void setClassLinkId(String classLinkId) {
        this.classLinkId = classLinkId;
    }

    public String getDropboxId() {
        return dropboxId;
    }

    public void setDropboxId(String dropboxId) {
        this.dropboxId = dropboxId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
