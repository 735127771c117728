// Stand-in for com.onedrive.sdk.core.DefaultClientConfig (and IClientConfig) of the OneDrive SDK 1.x:
// holds the authenticator the client is built with.
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.IAuthenticator;

public class DefaultClientConfig {

    private final IAuthenticator authenticator;

    private DefaultClientConfig(IAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public static DefaultClientConfig createWithAuthenticator(IAuthenticator authenticator) {
        return new DefaultClientConfig(authenticator);
    }

    public IAuthenticator getAuthenticator() {
        return authenticator;
    }
}
