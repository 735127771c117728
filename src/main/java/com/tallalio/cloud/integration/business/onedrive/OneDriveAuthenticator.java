/*
 * Drives OneDrive sign-in through the OneDrive SDK and keeps the resulting client for
 * OneDriveManager. Building an instance can seed a stored refresh token, and it starts a silent
 * login at once; when that succeeds, the client is kept and posted on the event bus as a
 * OneDriveAuthenticationEvent. login() runs the interactive flow instead and reports tokens to the
 * given callback rather than the bus. The client field is null until one of these callbacks runs,
 * and again after logout(), so getClient() may return null.
 */
package com.tallalio.cloud.integration.business.onedrive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.onedrive.sdk.authentication.IAccountInfo;
import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.event.OneDriveAuthenticationEvent;

/**
 * Implementation of authentication flow with OneDrive API.
 */

public class OneDriveAuthenticator {

    /**
     * offline_access asks for a refresh token along with the access token; onedrive.readwrite
     * covers reading and writing files.
     */
    private static final String[] SCOPES = {"offline_access", "onedrive.readwrite"};

    private final OneDriveClient.Builder clientBuilder;

    private IOneDriveClient client;

    private OneDriveAuthenticator(Context context, String clientId, String refreshToken) {
        // An empty or null token skips the write, so the silent login relies on whatever the SDK
        // already has stored.
        if (!TextUtils.isEmpty(refreshToken)) {
            // store refresh token in default location used by OneDrive SDK
            context.getSharedPreferences("com.microsoft.live", Context.MODE_PRIVATE).edit()
                    .putString("refresh_token", refreshToken).apply();
        }

        // A null callback makes a successful silent login publish an event instead of calling
        // back.
        ICallback<IOneDriveClient> onInit = new OneDriveAuthListener(null);
        MSAAuthenticator authenticator = new MSAAuthenticator(clientId, SCOPES);

        clientBuilder = new OneDriveClient.Builder().fromConfig(DefaultClientConfig.createWithAuthenticator(
                authenticator));
        // Runs asynchronously: the constructor returns before the client is set, and isLoggedIn()
        // stays false until the listener stores it.
        clientBuilder.loginSilentAndBuildClient(context, onInit);
    }

    public void login(Activity activity, AuthenticationCallback callback) {
        clientBuilder.loginAndBuildClient(activity, new OneDriveAuthListener(callback));
    }

    public void logout() {
        if (client != null) {
            // The SDK logout runs asynchronously and its result is ignored; client is cleared
            // right away, so isLoggedIn() turns false at once.
            client.getAuthenticator().logout(new OneDriveLogoutListener());
        }

        client = null;
    }

    public boolean isLoggedIn() {
        boolean result = false;

        if (client != null) {
            IAuthenticator authenticator = client.getAuthenticator();

            // All three checks are needed; an account that is present but expired counts as logged
            // out.
            result = (authenticator != null) && (authenticator.getAccountInfo() != null) &&
                    !authenticator.getAccountInfo().isExpired();
        }

        return result;
    }

    /** OneDrive client should only be accessed through OneDriveManager instances. */
    IOneDriveClient getClient() {
        return client;
    }

    private class OneDriveAuthListener implements ICallback<IOneDriveClient> {

        private final AuthenticationCallback callback;

        OneDriveAuthListener(AuthenticationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void success(IOneDriveClient response) {
            onClientReady(response);
        }

        /**
         * Stores the client before reporting, so code in the callback or event handler can already
         * use getClient().
         */
        public void onClientReady(IOneDriveClient client) {
            if (client != null) {
                OneDriveAuthenticator.this.client = client;

                if (callback != null) {
                    IAccountInfo info = client.getAuthenticator().getAccountInfo();
                    callback.onAuthenticatedWithTokens(info.getAccessToken(), info.getRefreshToken());
                } else {
                    // Only the silent login started by the constructor reaches this branch, which
                    // is how a waiting OneDriveManager learns the client is ready.
                    EventBusManager.getInstance().post(new OneDriveAuthenticationEvent(client));
                }
            } else if (callback != null) {
                // A null client with no callback is dropped without any report.
                callback.onAuthenticationFailed();
            }
        }

        @Override
        public void failure(ClientException error) {
            // The failure is printed, and only an interactive login hears about it; a failed
            // silent login reports nothing and posts no event.
            error.printStackTrace();

            if (callback != null) {
                callback.onAuthenticationFailed();
            }
        }
    }

    private static class OneDriveLogoutListener implements ICallback<Void> {

        @Override
        public void success(Void response) {
            onLogoutSuccess(response);
        }

        public void onLogoutSuccess(Void response) {
        }

        @Override
        public void failure(ClientException error) {
        }
    }

    /**
     * Hands the client id and scopes to the SDK's MSA authenticator through its getter overrides.
     */
    private static class MSAAuthenticator extends com.onedrive.sdk.authentication.MSAAuthenticator {

        private String clientId;
        private String[] scopes;

        private MSAAuthenticator(String clientId, String[] scopes) {
            this.clientId = clientId;
            this.scopes = scopes;
        }

        @Override
        public String getClientId() {
            return clientId;
        }

        @Override
        public String[] getScopes() {
            return scopes;
        }
    }

    /** Builds instances of OneDriveAuthenticator class. */
    public static class Builder {

        private final Context context;
        private final String clientId;

        private String refreshToken;

        /**
         * Create new Builder for OneDriveAuthenticator objects. If available, the refresh token
         * can be inserted in the builder to skip the initial authentication step.
         */
        public Builder(Context context, String clientId) {
            this.context = context;
            this.clientId = clientId;
        }

        public Builder withRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public OneDriveAuthenticator build() {
            return new OneDriveAuthenticator(context, clientId, refreshToken);
        }
    }
}
