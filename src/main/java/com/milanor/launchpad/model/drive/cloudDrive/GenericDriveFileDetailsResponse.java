/*
 * Cloud drive reply that carries two links for a file, directurl and cdnurl, along with the
 * inherited result code and description.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import com.google.gson.annotations.SerializedName;

public class GenericDriveFileDetailsResponse extends CloudDriveResponse {
    @SerializedName("directurl")
    private String directUrl;

    @SerializedName("cdnurl")
    private String cdnUrl;

    public String getDirectUrl() {
        return directUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }
}
