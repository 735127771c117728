/*
 * Runs a Google OAuth2 sign-in for the Drive and profile scopes and keeps the resulting refresh
 * and access tokens in the default shared preferences. The constructor loads client secrets from a
 * raw resource and builds the code flow and a local redirect server. It then restores a credential
 * from preferences, or from tokens given to the builder. authenticate registers on the event bus
 * and starts a background task that starts the local server and opens the consent URL. The
 * authorization response is expected as a GoogleAuthorizationEvent, whose code is exchanged for
 * tokens in a second background task. The result goes to the caller's AuthenticationCallback, and
 * the credential field is the state that isAuthenticated and the package-level getter read.
 */
package com.tallalio.cloud.integration.business.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.api.client.auth.oauth2.AuthorizationCodeResponseUrl;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.common.eventbus.Subscribe;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.business.google.receiver.GoogleLocalServer;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.event.GoogleAuthorizationEvent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GoogleCloudAuthenticator {

    /**
     * Package-visible so GoogleCloudManager builds its Drive client with the same JSON factory and
     * transport as the token flow and credentials here.
     */
    static final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    static final HttpTransport httpTransport = new ApacheHttpTransport();

    /**
     * Filled once by the static block below, before any instance exists; the flow built in the
     * constructor requests both scopes.
     */
    private static final List<String> scopes = new ArrayList<>();

    static {
        scopes.add("https://www.googleapis.com/auth/drive");
        scopes.add("profile");
    }

    private Context context;
    private GoogleAuthorizationCodeFlow authorizationFlow;
    private GoogleLocalServer localServer;
    private AuthenticationCallback callback;
    private Credential credential;
    private String clientId;

    /**
     * Stored preferences win over the builder's tokens: passed tokens are used only when no stored
     * pair exists, and are then written back so later instances find them. If loading the secrets
     * throws IOException, the stack trace is printed and the fields not yet assigned stay null.
     */
    private GoogleCloudAuthenticator(Context context, int credentialsResource, String refreshToken, String accessToken) {
        this.context = context;
        try {
            GoogleClientSecrets secrets = GoogleClientSecrets.load(
                    jsonFactory,
                    new InputStreamReader(context.getResources().openRawResource(credentialsResource))
            );
            authorizationFlow = new GoogleAuthorizationCodeFlow.Builder(
                    httpTransport, jsonFactory, secrets, scopes)
                    .setAccessType("offline")
                    .setApprovalPrompt("auto")
                    .build();
            localServer = new GoogleLocalServer.Builder().build();
            credential = loadStoredCredential(secrets);
            // Both tokens must be non-empty; a single token is ignored, the same rule
            // loadStoredCredential applies.
            if (credential == null && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(accessToken)) {
                credential = createCredential(secrets, refreshToken, accessToken);
                storeCredential(credential);
            }
            clientId = secrets.getDetails().getClientId();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration must happen before the task starts so the authorization event is received, and
     * onEvent unregisters after the first event. The callback is kept in a field because
     * requestAccessToken reports to it later; the task also gets it directly for the empty-URL
     * case.
     */
    public void authenticate(Activity activity, AuthenticationCallback callback) {
        this.callback = callback;
        EventBusManager.getInstance().register(this);
        new AuthenticationUrlTask(activity, authorizationFlow, localServer, callback).execute();
    }

    /**
     * Clears both stored tokens and the in-memory credential, so isAuthenticated turns false and
     * the next construction restores nothing unless tokens are passed to the builder.
     */
    public void logout() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("google_refresh_token")
                .remove("google_access_token")
                .apply();
        credential = null;
    }

    public boolean isAuthenticated() {
        return credential != null;
    }

    /**
     * Handles at most one event per authenticate call because it unregisters first. A response
     * with a code goes on to the token exchange; one without a code ends the flow through
     * onAuthenticationEndedWithoutTokens.
     */
    @Subscribe()
    public void onEvent(GoogleAuthorizationEvent event) {
        EventBusManager.getInstance().unregister(this);
        AuthorizationCodeResponseUrl responseUrl = event.getResponseUrl();
        if (!TextUtils.isEmpty(responseUrl.getCode())) {
            requestAccessToken(responseUrl.getCode());
        } else {
            if (callback != null) {
                callback.onAuthenticationEndedWithoutTokens();
            }
        }
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Package-private so GoogleCloudManager can build Drive from the same credential; null until a
     * token pair is loaded or received.
     */
    Credential getCredential() {
        return credential;
    }

    /**
     * On success the credential is stored before the server is stopped and the caller notified, so
     * getCredential already returns it inside onAuthenticatedWithTokens, which GoogleCloudManager
     * relies on. Both outcomes stop the local server.
     */
    private void requestAccessToken(String authCode) {
        new AccessTokenTask(authorizationFlow, localServer, authCode, new GoogleAuthenticationCallback() {
            @Override
            public void onSuccess(final String idToken, final Credential credential) {
                storeCredential(credential);
                localServer.stop();
                if (callback != null) {
                    // Tokens reach the caller in this order: id token, access token, refresh
                    // token.
                    callback.onAuthenticatedWithTokens(idToken, credential.getAccessToken(), credential.getRefreshToken());
                }
            }

            @Override
            public void onFailure() {
                localServer.stop();
                if (callback != null) {
                    callback.onAuthenticationEndedWithoutTokens();
                }
            }
        }).execute();
    }

    /**
     * Returns null unless both preference keys hold non-empty values.
     */
    private Credential loadStoredCredential(GoogleClientSecrets secrets) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String refreshToken = sp.getString("google_refresh_token", null);
        String accessToken = sp.getString("google_access_token", null);
        Credential cred = null;
        if (!TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(accessToken)) {
            cred = createCredential(secrets, refreshToken, accessToken);
        }
        return cred;
    }

    /**
     * Sets the field first and then persists both tokens; apply writes asynchronously, so the
     * field is what isAuthenticated sees at once.
     */
    private void storeCredential(Credential credential) {
        this.credential = credential;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("google_refresh_token", credential.getRefreshToken())
                .putString("google_access_token", credential.getAccessToken())
                .apply();
    }

    /**
     * Client secrets and transport are set so the credential can use the refresh token to get a
     * new access token.
     */
    private GoogleCredential createCredential(GoogleClientSecrets secrets,
                                             String refreshToken,
                                             String accessToken) {
        return new GoogleCredential.Builder()
                .setJsonFactory(jsonFactory)
                .setTransport(httpTransport)
                .setClientSecrets(secrets)
                .build()
                .setRefreshToken(refreshToken)
                .setAccessToken(accessToken);
    }

    private interface GoogleAuthenticationCallback {
        void onSuccess(String idToken, Credential credential);

        void onFailure();
    }

    /**
     * Static, so it holds no reference to the authenticator; its context is the activity passed to
     * authenticate, which launches the browser.
     */
    private static class AuthenticationUrlTask extends AsyncTask<Void, Void, String> {

        private final Context context;
        private final GoogleAuthorizationCodeFlow authorizationFlow;
        private final GoogleLocalServer localServer;
        private final AuthenticationCallback callback;

        private AuthenticationUrlTask(Context context,
                                      GoogleAuthorizationCodeFlow authorizationFlow,
                                      GoogleLocalServer localServer,
                                      AuthenticationCallback callback) {
            this.context = context;
            this.authorizationFlow = authorizationFlow;
            this.localServer = localServer;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            return buildAuthorizationUrl(params);
        }

        @Override
        protected void onPostExecute(String url) {
            openAuthorizationUrl(url);
        }

        /**
         * Runs on the background thread. The local server is started before its login URL is used
         * as the redirect URI, and AccessTokenTask sends the same URL again, because the token
         * request must repeat the redirect URI.
         */
        protected String buildAuthorizationUrl(Void... params) {
            localServer.start();
            return authorizationFlow.newAuthorizationUrl()
                    .setRedirectUri(localServer.getLoginUrl())
                    .build();
        }

        /**
         * Runs on the main thread; an empty URL skips the browser and reports the flow as ended
         * without tokens. The chooser lets the user pick the app that shows the consent page.
         */
        protected void openAuthorizationUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                context.startActivity(Intent.createChooser(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                        ),
                        null
                ));
            } else {
                if (callback != null) {
                    callback.onAuthenticationEndedWithoutTokens();
                }
            }
        }
    }

    /**
     * Exchanges the authorization code on a background thread and passes an id token with a
     * credential, or null on failure, to the private callback on the main thread.
     */
    private static class AccessTokenTask extends AsyncTask<String, Void, Pair<String, Credential>> {

        private final GoogleAuthorizationCodeFlow authorizationFlow;
        private final GoogleLocalServer localServer;
        private final String authCode;
        private final GoogleAuthenticationCallback callback;

        AccessTokenTask(GoogleAuthorizationCodeFlow authorizationFlow,
                        GoogleLocalServer localServer,
                        String authCode,
                        GoogleAuthenticationCallback callback) {
            this.authorizationFlow = authorizationFlow;
            this.localServer = localServer;
            this.authCode = authCode;
            this.callback = callback;
        }

        @Override
        protected Pair<String, Credential> doInBackground(String... params) {
            return exchangeToken(params);
        }

        @Override
        protected void onPostExecute(Pair<String, Credential> tokenData) {
            deliverToken(tokenData);
        }

        /**
         * Any IOException from the token request leaves the pair null, and deliverToken turns that
         * into onFailure.
         */
        protected Pair<String, Credential> exchangeToken(String... params) {
            Pair<String, Credential> tokenPair = null;
            try {
                GoogleTokenResponse tokenResponse = authorizationFlow.newTokenRequest(authCode)
                        .setRedirectUri(localServer.getLoginUrl())
                        .execute();
                Credential credential = authorizationFlow.createAndStoreCredential(
                        tokenResponse, null);
                tokenPair = Pair.create(tokenResponse.getIdToken(), credential);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return tokenPair;
        }

        protected void deliverToken(Pair<String, Credential> tokenData) {
            if (callback != null) {
                if (tokenData != null) {
                    callback.onSuccess(tokenData.first, tokenData.second);
                } else {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * Tokens are optional; build passes them on so an install with no stored preferences can be
     * seeded.
     */
    public static class Builder {
        private final Context context;
        private final int rawResourceId;
        private String accessToken;
        private String refreshToken;

        public Builder(Context context, int rawResourceId) {
            this.context = context;
            this.rawResourceId = rawResourceId;
        }

        public Builder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public GoogleCloudAuthenticator build() {
            return new GoogleCloudAuthenticator(context, rawResourceId, refreshToken, accessToken);
        }
    }

}
