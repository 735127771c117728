/*
 * Reports a sign-in outcome: tokens received, ended without tokens, or failure, which does nothing
 * unless overridden.
 */
package com.tallalio.cloud.integration.model.callback;

public interface AuthenticationCallback {

    void onAuthenticatedWithTokens(String... tokens);

    void onAuthenticationEndedWithoutTokens();

    default void onAuthenticationFailed() {
    }

}
