package com.milanor.launchpad.model.drive.google;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a Google token record, with the same keys the app sends to /auth/android/google.
 */
public class GoogleToken {

    @SerializedName("classlinkid")
    private String classLinkId;

    @SerializedName("googleid")
    private String googleId;

    @SerializedName("accesstoken")
    private String accessToken;

    @SerializedName("refreshtoken")
    private String refreshToken;

    public GoogleToken() {}

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
