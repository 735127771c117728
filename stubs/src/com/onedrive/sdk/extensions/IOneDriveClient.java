// Stand-in for com.onedrive.sdk.extensions.IOneDriveClient of the OneDrive SDK 1.x.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.authentication.IAuthenticator;

public interface IOneDriveClient {

    IAuthenticator getAuthenticator();

    DriveRequestBuilder getDrive();
}
