/*
 * Receives the LoginType of the row tapped in LoginAdapter's list.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.login.LoginType;

/**
 * Login methods interaction callback
 */
public interface OnLoginInteractionCallback {
    void onLoginTypeSelected(LoginType loginType);
}
