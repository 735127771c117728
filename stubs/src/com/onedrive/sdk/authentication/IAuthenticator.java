// Stand-in for com.onedrive.sdk.authentication.IAuthenticator of the OneDrive SDK 1.x.
package com.onedrive.sdk.authentication;

import android.content.Context;

import com.onedrive.sdk.concurrency.ICallback;

public interface IAuthenticator {

    /** Interactive sign-in; called on a background thread. */
    IAccountInfo login(Context context);

    /** Sign-in with the stored refresh token; null when there is none. */
    IAccountInfo loginSilent(Context context);

    IAccountInfo getAccountInfo();

    void logout(ICallback<Void> callback);
}
