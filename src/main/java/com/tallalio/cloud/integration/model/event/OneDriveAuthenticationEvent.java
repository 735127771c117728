/*
 * Immutable event carrying an IOneDriveClient to its receivers so they can issue OneDrive calls
 * with it.
 */
package com.tallalio.cloud.integration.model.event;

import com.onedrive.sdk.extensions.IOneDriveClient;

public class OneDriveAuthenticationEvent {

    private final IOneDriveClient client;

    public OneDriveAuthenticationEvent(IOneDriveClient client) {
        this.client = client;
    }

    public IOneDriveClient getClient() {
        return client;
    }

}
