package com.milanor.launchpad.model.events;

/**
 * Carries the credentials the user entered for a pending WebView HTTP authentication.
 */
public class HttpAuthenticationDoneEvent {

    private final String username;
    private final String password;

    public HttpAuthenticationDoneEvent(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
