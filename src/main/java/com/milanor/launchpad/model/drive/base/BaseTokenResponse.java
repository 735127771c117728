package com.milanor.launchpad.model.drive.base;

import com.google.gson.annotations.SerializedName;

/**
 * Result code, message and error shared by the drive token responses; each subclass reads its
 * token payload from the "Response" key.
 */
public class BaseTokenResponse {

    @SerializedName("ResultCode")
    private int resultCode;

    @SerializedName("Message")
    private String message;

    @SerializedName("Error")
    private String error;

    public BaseTokenResponse() {
    }

    public BaseTokenResponse(int resultCode, String message, String error) {
        this.resultCode = resultCode;
        this.message = message;
        this.error = error;
    }
}
