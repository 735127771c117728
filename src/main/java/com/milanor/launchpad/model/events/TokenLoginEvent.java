/*
 * Holds one Token, fixed at construction. The class is package-private, so only this package can
 * use it.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.login.Token;

class TokenLoginEvent {

    private final Token response;

    public TokenLoginEvent(Token response) {
        this.response = response;
    }

    public Token getResponse() {
        return response;
    }
}
