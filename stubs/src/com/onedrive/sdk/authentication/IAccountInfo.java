// Stand-in for com.onedrive.sdk.authentication.IAccountInfo of the OneDrive SDK 1.x
// (getRefreshToken is not in the real SDK; the app reads it. getAccount, the signed-in account, is the
// stand-in's own: its drive is kept per account).
package com.onedrive.sdk.authentication;

public interface IAccountInfo {

    String getAccount();

    String getAccessToken();

    String getRefreshToken();

    boolean isExpired();
}
