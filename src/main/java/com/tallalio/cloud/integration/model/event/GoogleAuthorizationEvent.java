/*
 * Immutable event passing a parsed OAuth2 authorization response URL, which carries the returned
 * code or error, on to its receivers.
 */
package com.tallalio.cloud.integration.model.event;

import com.google.api.client.auth.oauth2.AuthorizationCodeResponseUrl;

public class GoogleAuthorizationEvent {
    private final AuthorizationCodeResponseUrl responseUrl;

    public GoogleAuthorizationEvent(AuthorizationCodeResponseUrl responseUrl) {
        this.responseUrl = responseUrl;
    }

    public AuthorizationCodeResponseUrl getResponseUrl() {
        return responseUrl;
    }
}
