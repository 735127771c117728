package com.milanor.launchpad.http;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.Authenticator;
import com.milanor.launchpad.utils.manager.base.UserManager;

/**
 * Provides the logged-in user's token to AuthHttpStack.
 */
public class HttpAuthenticator implements Authenticator {

    private final UserManager userManager;

    public HttpAuthenticator(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public String getAuthToken() throws AuthFailureError {
        // With no logged-in user, this throws instead of returning null, so no request goes out
        // without a token.
        if (userManager.isLoggedIn()) {
            return userManager.getToken();
        } else {
            throw new AuthFailureError("No user logged in");
        }
    }

    @Override
    public void invalidateAuthToken(String authToken) {
        // The token belongs to the logged-in user and is replaced only by a new login.
    }

}
