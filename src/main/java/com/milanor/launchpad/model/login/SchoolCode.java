/*
 * Gson model with a string payload under response and an integer status; status stays 0 when the
 * key is absent.
 */
package com.milanor.launchpad.model.login;

import com.google.gson.annotations.SerializedName;

public class SchoolCode {

    @SerializedName("response")
    private String response;

    @SerializedName("status")
    private int status;

    public String getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

}
