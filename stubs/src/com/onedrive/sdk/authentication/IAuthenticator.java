// Stand-in for com.onedrive.sdk.authentication.IAuthenticator of the OneDrive SDK 1.x.
package com.onedrive.sdk.authentication;

import android.content.Context;

import com.onedrive.sdk.concurrency.ICallback;

public interface IAuthenticator {

    /** Sign-in of the account the user gave on the sign-in screen; called on a background thread. */
    IAccountInfo login(Context context, String account);

    /** Sign-in with the stored refresh token; null when there is none or it is refused. */
    IAccountInfo loginSilent(Context context);

    IAccountInfo getAccountInfo();

    void logout(ICallback<Void> callback);
}
