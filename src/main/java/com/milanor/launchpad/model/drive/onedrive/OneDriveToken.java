/*
 * Holds one OneDrive token record that Gson fills from the JSON keys classlinkid, liveid and
 * refreshtoken. The values are kept as three strings with plain getters and setters.
 */
package com.milanor.launchpad.model.drive.onedrive;

import com.google.gson.annotations.SerializedName;

public class OneDriveToken {

    @SerializedName("classlinkid")
    private String classLinkId;

    /**
     * The JSON key liveid fills the field named accessToken, so getAccessToken returns whatever
     * the payload sent under liveid.
     */
    @SerializedName("liveid")
    private String accessToken;

    /**
     * Gson reads the refresh token separately from the JSON key refreshtoken. It stays null when
     * that key is absent.
     */
    @SerializedName("refreshtoken")
    private String refreshToken;

    public OneDriveToken() {}

    public OneDriveToken(String classLinkId, String accessToken, String refreshToken) {
        this.classLinkId = classLinkId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getClassLinkId() {
        return classLinkId;
    }

    public void setClassLinkId(String classLinkId) {
        this.classLinkId = classLinkId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
