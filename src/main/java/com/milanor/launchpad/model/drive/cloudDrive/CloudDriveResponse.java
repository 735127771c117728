/*
 * Package-private base for cloud drive replies, holding the ResultCode and ResultDescription
 * strings that every subclass here inherits.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import com.google.gson.annotations.SerializedName;

class CloudDriveResponse {
    @SerializedName("ResultCode")
    private String resultCode;

    @SerializedName("ResultDescription")
    private String resultDescription;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }
}
