package com.milanor.launchpad.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the check of an ADFS sign-in code: a status (1 = valid) with the login token, or the
 * failure message under "response".
 */
public class Token {

    @SerializedName("status")
    private int status;

    @SerializedName("token")
    private String token;

    @SerializedName("response")
    private String response;

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getResponse() {
        return response;
    }
}
