// Stand-in for com.onedrive.sdk.authentication.MSAAuthenticator of the OneDrive SDK 1.x. No Microsoft
// account sign-in: it signs in one local account, kept by the refresh token in the prefs
// "com.microsoft.live" / "refresh_token" (where the SDK keeps it and the app writes it).
package com.onedrive.sdk.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.onedrive.sdk.concurrency.DefaultExecutors;
import com.onedrive.sdk.concurrency.ICallback;

import java.util.UUID;

public abstract class MSAAuthenticator implements IAuthenticator {

    private static final String PREFS = "com.microsoft.live";
    private static final String REFRESH_TOKEN = "refresh_token";

    private SharedPreferences prefs;
    private IAccountInfo accountInfo;

    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public synchronized IAccountInfo login(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String refreshToken = prefs.getString(REFRESH_TOKEN, null);
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = UUID.randomUUID().toString();
            prefs.edit().putString(REFRESH_TOKEN, refreshToken).apply();
        }
        accountInfo = new AccountInfo(refreshToken);
        return accountInfo;
    }

    @Override
    public synchronized IAccountInfo loginSilent(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String refreshToken = prefs.getString(REFRESH_TOKEN, null);
        accountInfo = TextUtils.isEmpty(refreshToken) ? null : new AccountInfo(refreshToken);
        return accountInfo;
    }

    @Override
    public synchronized IAccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public void logout(ICallback<Void> callback) {
        DefaultExecutors.perform(new DefaultExecutors.Work<Void>() {
            @Override
            public Void run() {
                synchronized (MSAAuthenticator.this) {
                    accountInfo = null;
                    if (prefs != null) {
                        prefs.edit().remove(REFRESH_TOKEN).apply();
                    }
                }
                return null;
            }
        }, callback);
    }

    private static class AccountInfo implements IAccountInfo {

        private final String accessToken = UUID.randomUUID().toString();
        private final String refreshToken;

        AccountInfo(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        @Override
        public String getAccessToken() {
            return accessToken;
        }

        @Override
        public String getRefreshToken() {
            return refreshToken;
        }

        @Override
        public boolean isExpired() {
            return false;
        }
    }
}
