package com.milanor.launchpad.model.login;

import com.milanor.launchpad.model.domain.User;

/**
 * Answer to an ADFS (or other external) login, filled by hand by LoginAdfsParser: a status of 0 is
 * a failure with a message, any other status carries the user.
 */
public class LoginAdfs {

    private int status;
    private String responseMessage;
    private User user;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
