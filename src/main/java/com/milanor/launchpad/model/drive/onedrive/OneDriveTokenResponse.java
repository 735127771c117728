/*
 * Adds a OneDriveToken, read from the JSON key Response, to the base result code, message and
 * error fields.
 */
package com.milanor.launchpad.model.drive.onedrive;

import com.milanor.launchpad.model.drive.base.BaseTokenResponse;
import com.google.gson.annotations.SerializedName;

public class OneDriveTokenResponse extends BaseTokenResponse {

    /**
     * Gson maps the payload's Response object into this field. The field stays null if that key is
     * missing.
     */
    @SerializedName("Response")
    private OneDriveToken oneDriveToken;

    public OneDriveTokenResponse() {
    }

    public OneDriveTokenResponse(OneDriveToken oneDriveToken) {
        this.oneDriveToken = oneDriveToken;
    }

    /**
     * The first three arguments go unchanged to BaseTokenResponse, and only the token is stored
     * here.
     */
    public OneDriveTokenResponse(int resultCode, String message, String error, OneDriveToken oneDriveToken) {
        super(resultCode, message, error);
        this.oneDriveToken = oneDriveToken;
    }

    public OneDriveToken getOneDriveToken() {
        return oneDriveToken;
    }

    public void setOneDriveToken(OneDriveToken oneDriveToken) {
        this.oneDriveToken = oneDriveToken;
    }

}
