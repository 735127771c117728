package com.milanor.launchpad.model.login;

import com.milanor.launchpad.model.domain.User;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a user name and password login: a status (1 = logged in), a message under "response"
 * and the user under "details".
 */
public class Login {

    @SerializedName("status")
    private int status;

    @SerializedName("response")
    private String response;

    @SerializedName("details")
    private User user;

    public int getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public User getUser() {
        return user;
    }
}
