// Stand-in for com.onedrive.sdk.authentication.IAccountInfo of the OneDrive SDK 1.x
// (getRefreshToken is not in the real SDK; the app reads it).
package com.onedrive.sdk.authentication;

public interface IAccountInfo {

    String getAccessToken();

    String getRefreshToken();

    boolean isExpired();
}
