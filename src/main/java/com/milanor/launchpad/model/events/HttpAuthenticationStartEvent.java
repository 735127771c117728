/*
 * Immutable event that carries a WebView HttpAuthHandler. Receivers can use it to answer the HTTP
 * authentication request it came with.
 */
package com.milanor.launchpad.model.events;

import android.webkit.HttpAuthHandler;

public class HttpAuthenticationStartEvent {

    private final HttpAuthHandler httpAuthHandler;

    public HttpAuthenticationStartEvent(HttpAuthHandler httpAuthHandler) {
        this.httpAuthHandler = httpAuthHandler;
    }

    public HttpAuthHandler getHttpAuthHandler() {
        return httpAuthHandler;
    }
}
