/*
 * Obtains and keeps a Dropbox API client for one OAuth2 access token, persisting the token in
 * default shared preferences under "dropbox_access_token". authenticate registers this object on
 * the shared event bus and launches the login activity. When that activity is destroyed, its event
 * reaches onEvent, which reads the token, builds the client, stores the token and notifies the
 * callback. isAuthenticated only checks whether a client exists, and logout drops both the client
 * and the stored token.
 */
package com.tallalio.cloud.integration.business.dropbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.google.common.eventbus.Subscribe;
import com.tallalio.cloud.integration.activity.DropBoxLoginActivity;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.event.DropBoxAuthenticationEvent;

public class DropBoxAuthenticator {

    /**
     * Collects the app key and client identifier. The access token is optional; if it is left
     * empty, the constructor falls back to the stored token.
     */
    public static class Builder {

        private final Context context;
        private final String appKey;
        private final String clientIdentifier;
        private String accessToken;

        public Builder(Context context, String appKey, String clientIdentifier) {
            this.context = context;
            this.appKey = appKey;
            this.clientIdentifier = clientIdentifier;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public DropBoxAuthenticator build() {
            return new DropBoxAuthenticator(context, appKey, clientIdentifier, accessToken);
        }

    }

    private final Context context;
    private final String appKey;
    private final String clientIdentifier;

    /**
     * Null until a token is known; DropBoxManager reads it through getClient for every request.
     */
    private DbxClientV2 client;
    /**
     * Callback from the most recent authenticate call, replaced on each call.
     */
    private AuthenticationCallback callback;

    private DropBoxAuthenticator(Context context, String appKey, String clientIdentifier, String accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.clientIdentifier = clientIdentifier;
        // A given token wins and overwrites the stored one. Without one, the stored token is used,
        // and with neither, no client is built and isAuthenticated stays false.
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = PreferenceManager.getDefaultSharedPreferences(context).getString("dropbox_access_token", null);
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("dropbox_access_token", accessToken).apply();
        }
        if (!TextUtils.isEmpty(accessToken)) {
            createClient(accessToken);
        }
    }

    public void authenticate(Activity activity, AuthenticationCallback callback) {
        this.callback = callback;
        // Registration comes before the activity starts, so the event posted from its onDestroy
        // cannot arrive before this object listens.
        EventBusManager.getInstance().register(this);
        Intent intent = AuthActivity.makeIntent(context, appKey, "www.dropbox.com", "1");
        intent.setClass(context, DropBoxLoginActivity.class);
        activity.startActivity(intent);
    }

    public void logout() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("dropbox_access_token").apply();
        client = null;
    }

    public boolean isAuthenticated() {
        return client != null;
    }

    @Subscribe
    public void onEvent(DropBoxAuthenticationEvent event) {
        // Unregistering first means later closes of the login activity do not reach this object
        // until authenticate registers it again.
        EventBusManager.getInstance().unregister(this);
        String accessToken = Auth.getOAuth2Token();
        if (!TextUtils.isEmpty(accessToken)) {
            createClient(accessToken);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("dropbox_access_token", accessToken).apply();
            if (callback != null) {
                callback.onAuthenticatedWithTokens(accessToken);
            }
        } else {
            // Reached when login was cancelled or failed; no client exists, so the callback is told
            // that authentication failed.
            if (callback != null) {
                callback.onAuthenticationFailed();
            }
        }
    }

    /* package */ DbxClientV2 getClient() {
        return client;
    }

    private void createClient(String accessToken) {
        // Each client gets its own OkHttp3 requestor built from the SDK's default OkHttp client,
        // with clientIdentifier in the request config.
        DbxRequestConfig dbxRequestConfig = DbxRequestConfig.newBuilder(clientIdentifier).withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient())).build();
        client = new DbxClientV2(dbxRequestConfig, accessToken);
    }

}
