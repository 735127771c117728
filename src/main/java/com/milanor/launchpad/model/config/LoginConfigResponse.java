/*
 * Gson envelope for the login config reply; status and responsetxt are read but have no getters,
 * so callers reach only the nested LoginConfig.
 */
package com.milanor.launchpad.model.config;

import com.google.gson.annotations.SerializedName;

public class LoginConfigResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("responsetxt")
    private String message;

    @SerializedName("response")
    private LoginConfig loginConfig;

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }
}
