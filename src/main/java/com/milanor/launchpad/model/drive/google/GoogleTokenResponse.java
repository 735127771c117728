/*
 * Adds a GoogleToken, read from the JSON key Response, to the result code, message and error
 * fields that it passes to BaseTokenResponse.
 */
package com.milanor.launchpad.model.drive.google;

import com.milanor.launchpad.model.drive.base.BaseTokenResponse;
import com.google.gson.annotations.SerializedName;

public class GoogleTokenResponse extends BaseTokenResponse {

    /**
     * This field is null if the JSON lacks a Response key or if the one-argument or no-argument
     * constructor was used without a later setter call.
     */
    @SerializedName("Response")
    private GoogleToken googleToken;

    public GoogleTokenResponse() {
    }

    public GoogleTokenResponse(GoogleToken googleToken) {
        this.googleToken = googleToken;
    }

    public GoogleTokenResponse(int resultCode, String message, String error, GoogleToken googleToken) {
        super(resultCode, message, error);
        this.googleToken = googleToken;
    }

    public GoogleToken getGoogleToken() {
        return googleToken;
    }

    /**
     * This setter replaces the parsed token in place, and every holder of this response object
     * sees the change.
     */
    public void setGoogleToken(GoogleToken googleToken) {
        this.googleToken = googleToken;
    }
}
