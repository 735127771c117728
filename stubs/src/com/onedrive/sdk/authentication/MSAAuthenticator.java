// Stand-in for com.onedrive.sdk.authentication.MSAAuthenticator of the OneDrive SDK 1.x. It signs in
// the account the user gives on the stand-in's sign-in screen (OneDriveClient.Builder) and gets that
// account's tokens from the token endpoint of Microsoft's sign-in service (login.live.com, answered by
// stubs/server/microsoft.js); the refresh token is kept in the prefs "com.microsoft.live" /
// "refresh_token" (where the SDK keeps it and the app writes it) for the silent sign-in.
package com.onedrive.sdk.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.onedrive.sdk.concurrency.DefaultExecutors;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class MSAAuthenticator implements IAuthenticator {

    private static final String TOKEN_URL = "https://login.live.com/oauth20_token.srf";
    private static final String PREFS = "com.microsoft.live";
    private static final String REFRESH_TOKEN = "refresh_token";

    private SharedPreferences prefs;
    private IAccountInfo accountInfo;

    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public synchronized IAccountInfo login(Context context, String account) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The grant carries only the account name, with no password and no consent page, whereas
        // the real authenticator has the user sign in through Microsoft's web sign-in page.
        accountInfo = requestTokens("grant_type=password&username=" + Uri.encode(account));
        prefs.edit().putString(REFRESH_TOKEN, accountInfo.getRefreshToken()).apply();
        return accountInfo;
    }

    @Override
    public synchronized IAccountInfo loginSilent(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String refreshToken = prefs.getString(REFRESH_TOKEN, null);
        try {
            accountInfo = TextUtils.isEmpty(refreshToken) ? null
                    : requestTokens("grant_type=refresh_token&refresh_token=" + Uri.encode(refreshToken));
        } catch (ClientException e) {
            accountInfo = null;
        }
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

    /** POSTs the grant to the token endpoint; a refusal or a failed call throws. */
    private IAccountInfo requestTokens(String grant) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = grant + "&client_id=" + Uri.encode(getClientId())
                    + "&scope=" + Uri.encode(TextUtils.join(" ", getScopes()));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            JSONObject answer = new JSONObject(read(ok ? connection.getInputStream() : connection.getErrorStream()));
            if (!ok) {
                throw new ClientException(answer.optString("error_description", "Sign-in refused"), null);
            }
            return new AccountInfo(answer.getString("user_id"), answer.getString("access_token"),
                    answer.getString("refresh_token"), answer.getLong("expires_in"));
        } catch (IOException | JSONException e) {
            throw new ClientException("Sign-in failed", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static class AccountInfo implements IAccountInfo {

        private final String account;
        private final String accessToken;
        private final String refreshToken;
        private final long expiresAt;

        AccountInfo(String account, String accessToken, String refreshToken, long expiresIn) {
            this.account = account;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = System.currentTimeMillis() + expiresIn * 1000;
        }

        @Override
        public String getAccount() {
            return account;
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
            return System.currentTimeMillis() > expiresAt;
        }
    }
}
