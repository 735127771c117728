package com.milanor.launchpad.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.callback.LoginManagerCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.http.ChangePasswordError;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.parser.DropboxTokenParser;
import com.milanor.launchpad.http.parser.GoogleTokenParser;
import com.milanor.launchpad.http.parser.LoginAdfsParser;
import com.milanor.launchpad.http.parser.LoginUserParser;
import com.milanor.launchpad.http.parser.OneDriveTokenParser;
import com.milanor.launchpad.http.parser.SchoolCodeParser;
import com.milanor.launchpad.http.parser.TokenParser;
import com.milanor.launchpad.http.parser.UserDomainsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.drive.dropbox.DropboxTokenResponse;
import com.milanor.launchpad.model.drive.google.GoogleTokenResponse;
import com.milanor.launchpad.model.drive.onedrive.OneDriveTokenResponse;
import com.milanor.launchpad.model.events.AdfsAuthenticationEvent;
import com.milanor.launchpad.model.events.PasswordChangeErrorEvent;
import com.milanor.launchpad.model.events.PasswordChangeEvent;
import com.milanor.launchpad.model.login.Login;
import com.milanor.launchpad.model.login.LoginAdfs;
import com.milanor.launchpad.model.login.SchoolCode;
import com.milanor.launchpad.model.login.Token;
import com.milanor.launchpad.model.login.UserDomainName;
import com.milanor.launchpad.model.login.UserDomains;
import com.milanor.launchpad.utils.CryptUtils;
import com.milanor.launchpad.utils.Logger;
import com.milanor.launchpad.utils.PreferenceUtils;
import com.milanor.launchpad.utils.manager.base.AppsManager;
import com.milanor.launchpad.utils.manager.base.UserManager;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs every kind of login against the server, stores the logged-in user and the remembered login,
 * and clears the user's data on logout. Progress goes to the LoginManagerCallback: onLoginStarted,
 * onDomainsLoaded, then onError or onLoggedIn; onComplete brings the login screen back
 * after an outside sign-in page.
 */
public class LoginManager {

    private static final String TAG = "LoginManager";

    private static final String AUTH_URL = "https://api.portal.example/auth/";

    // Login status telling that the password has expired and must be changed first.
    private static final int STATUS_PASSWORD_EXPIRED = 2;

    private static final String KEY_REMEMBER = "login_remember";
    private static final String KEY_AS_PROVIDER = "login_as_provider";
    private static final String KEY_USERNAME = "login_username";
    private static final String KEY_PASSWORD = "login_password";
    private static final String KEY_SCHOOL_CODE = "login_school_code";

    private final Context context;
    private final RequestQueue requestQueue;
    private final UserManager userManager;
    private final AppsManager appsManager;
    private final HistoryDb historyDb;

    private LoginManagerCallback callback;

    // The user name login in progress, kept while the user picks one of several domains.
    private String username;
    private String password;
    private String schoolCode;
    private boolean asProvider;

    /**
     * Cloud drives and the files config of a new user are set up by LaunchpadApp.registerUserDrives,
     * which holds the same download and files config managers.
     */
    public LoginManager(Context context, RequestQueue requestQueue, DownloadManager downloadManager,
                        UserManager userManager, AppsManager appsManager,
                        FilesConfigManager filesConfigManager, HistoryDb historyDb) {
        this.context = context.getApplicationContext();
        this.requestQueue = requestQueue;
        this.userManager = userManager;
        this.appsManager = appsManager;
        this.historyDb = historyDb;
    }

    public void setCallback(LoginManagerCallback callback) {
        this.callback = callback;
    }

    /**
     * Logs in again with the remembered login, if the user asked to be remembered.
     */
    public void initialize() {
        final PreferenceUtils preferences = PreferenceUtils.create(context);
        if (preferences.getBoolean(KEY_REMEMBER, false)) {
            try {
                login(preferences.getString(KEY_USERNAME, ""),
                        CryptUtils.decrypt(preferences.getString(KEY_PASSWORD, "")),
                        preferences.getString(KEY_SCHOOL_CODE, ""),
                        preferences.getBoolean(KEY_AS_PROVIDER, false));
            } catch (GeneralSecurityException e) {
                Logger.logError(TAG, "Remembered password unreadable: " + e);
            }
        }
    }

    /**
     * Checks the school code (if any), looks up the user's domains and logs in; several domains
     * are handed to onDomainsLoaded and the login goes on in loginWithUserDomain.
     */
    public LoginManager login(String username, String password, String schoolCode, boolean asProvider) {
        this.username = username;
        this.password = password;
        this.schoolCode = schoolCode;
        this.asProvider = asProvider;
        notifyStarted();

        if (TextUtils.isEmpty(schoolCode)) {
            loadDomains();
        } else {
            requestQueue.add(new ApiRequest<>(Request.Method.GET,
                    AUTH_URL + "schoolcode?code=" + Uri.encode(schoolCode),
                    new LoginListener<SchoolCode>() {
                        @Override
                        public void onResponse(SchoolCode response) {
                            if (response.getStatus() == 1) {
                                LoginManager.this.schoolCode = response.getResponse();
                                loadDomains();
                            } else {
                                notifyError(new VolleyError(response.getResponse()));
                            }
                        }
                    }, new SchoolCodeParser()));
        }
        return this;
    }

    /**
     * Remembers the login just started (password encrypted) so initialize can repeat it, or
     * forgets it.
     */
    public void savePreferences(boolean remember, boolean asProvider) {
        final PreferenceUtils preferences = PreferenceUtils.create(context);
        preferences.remove(KEY_PASSWORD);
        preferences.putBoolean(asProvider, KEY_AS_PROVIDER);

        boolean remembered = false;
        if (remember) {
            try {
                preferences.putString(CryptUtils.encrypt(password), KEY_PASSWORD);
                preferences.putString(username, KEY_USERNAME);
                preferences.putString(schoolCode, KEY_SCHOOL_CODE);
                remembered = true;
            } catch (GeneralSecurityException e) {
                Logger.logError(TAG, "Password not remembered: " + e);
            }
        }
        preferences.putBoolean(remembered, KEY_REMEMBER);
    }

    public void loginWithGoogle(Activity activity) {
        CloudManagerFactory.get(Drive.GOOGLE_DRIVE).authenticate(activity, new CloudLoginCallback(Drive.GOOGLE_DRIVE, "google", "idtoken"));
    }

    public void loginWithOneDrive(Activity activity) {
        CloudManagerFactory.get(Drive.ONE_DRIVE).authenticate(activity, new CloudLoginCallback(Drive.ONE_DRIVE, "microsoft", "accesstoken"));
    }

    public void loginWithQuickCard(String qrValue) {
        notifyStarted();
        requestQueue.add(new ApiRequest<>(Request.Method.POST, AUTH_URL + "quickcard",
                new ExternalLoginListener(), new LoginAdfsParser())
                .addParam("qrcode", qrValue));
    }

    public void loginWithFace(Bitmap image, String tenantId) {
        notifyStarted();
        final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        requestQueue.add(new ApiRequest<>(Request.Method.POST, AUTH_URL + "face",
                new ExternalLoginListener(), new LoginAdfsParser())
                .addParam("tenantid", tenantId)
                .addParam("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
    }

    /**
     * Trades the code of the ADFS (SAML) sign-in page for a token, then logs in with the token.
     */
    public void loginWithVerifyToken(String code) {
        notifyStarted();
        requestQueue.add(new ApiRequest<>(Request.Method.POST, AUTH_URL + "adfs/verify",
                new LoginListener<Token>() {
                    @Override
                    public void onResponse(Token response) {
                        if (response.getStatus() == 1) {
                            requestQueue.add(new ApiRequest<>(Request.Method.POST, AUTH_URL + "adfs/login",
                                    new ExternalLoginListener(), new LoginAdfsParser())
                                    .addParam("token", response.getToken()));
                        } else {
                            notifyError(new VolleyError(response.getResponse()));
                        }
                    }
                }, new TokenParser())
                .addParam("code", code));
    }

    /**
     * The answer is posted as PasswordChangeEvent (status 1 = changed) or PasswordChangeErrorEvent.
     */
    public void changePassword(String username, String oldPassword, String newPassword, String schoolCode) {
        requestQueue.add(new ApiRequest<>(Request.Method.POST, AUTH_URL + "changepassword",
                new RequestListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        EventBus.getDefault().post(new PasswordChangeEvent(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new PasswordChangeErrorEvent(error));
                    }
                }, new BaseResponseParser())
                .addParam("username", username)
                .addParam("oldpassword", oldPassword)
                .addParam("newpassword", newPassword)
                .addParam("schoolcode", schoolCode));
    }

    /**
     * Drops the login in progress.
     */
    public void resetState() {
        username = null;
        password = null;
        schoolCode = null;
        asProvider = false;
    }

    /**
     * Forgets the user with the user's apps and history, and signs the cloud drives out on the
     * device (the server keeps them for the user's next login). When only the session expired the
     * remembered login is kept, so the login screen signs in again.
     */
    public void logout(boolean sessionExpired) {
        userManager.clear();
        appsManager.clear();
        historyDb.clear();
        for (Drive drive : Drive.getManageServices()) {
            CloudManagerFactory.get(drive).logout();
        }
        if (!sessionExpired) {
            savePreferences(false, false);
        }
    }

    /**
     * Ends the session on the server (the token is sent by hand, as the user is gone before the
     * request runs) and logs out.
     */
    public void signOut() {
        requestQueue.add(new ApiRequest<>(Request.Method.POST, AUTH_URL + "logout")
                .addHeader("GWSTOKEN", userManager.getToken()));
        logout(false);
    }

    private void loadDomains() {
        requestQueue.add(new ApiRequest<>(Request.Method.GET,
                AUTH_URL + "domains?username=" + Uri.encode(username) + "&schoolcode=" + Uri.encode(schoolCode),
                new LoginListener<UserDomains>() {
                    @Override
                    public void onResponse(UserDomains response) {
                        final List<UserDomainName> domains = response.getUserDomainLists();
                        if (domains != null && domains.size() > 1) {
                            if (callback != null) {
                                callback.onDomainsLoaded(domains);
                            }
                        } else {
                            loginWithUserDomain(domains != null && domains.size() == 1 ? domains.get(0).getDomainName() : null);
                        }
                    }
                }, new UserDomainsParser()));
    }

    public void loginWithUserDomain(final String domainName) {
        requestQueue.add(new ApiRequest<>(Request.Method.POST, AUTH_URL + "login",
                new LoginListener<Login>() {
                    @Override
                    public void onResponse(Login response) {
                        if (response.getStatus() == 1) {
                            saveUser(response.getUser(), domainName);
                            notifyLoggedIn();
                        } else if (response.getStatus() == STATUS_PASSWORD_EXPIRED) {
                            notifyError(new ChangePasswordError());
                        } else {
                            notifyError(new VolleyError(response.getResponse()));
                        }
                    }
                }, new LoginUserParser())
                .addParam("username", username)
                .addParam("password", password)
                .addParam("schoolcode", schoolCode)
                .addParam("domain", domainName == null ? "" : domainName)
                .addParam("asprovider", asProvider ? "1" : "0"));
    }

    /**
     * Stores the user and sets up the user's cloud drives and files config.
     */
    private void saveUser(User user, String domainName) {
        user.setUserDomainName(domainName);
        userManager.setUser(user);
        LaunchpadApp.getInstance().registerUserDrives(user);
        restoreDrives(LaunchpadApp.getInstance());
    }

    /**
     * Brings back the cloud drives the user connected before, with the tokens the server keeps for
     * them; a drive not connected is answered with an error and left as it is.
     */
    private void restoreDrives(final LaunchpadApp app) {
        requestQueue.add(new ApiRequest<>(Request.Method.GET, AUTH_URL + "android/google",
                new RequestListener<GoogleTokenResponse>() {
                    @Override
                    public void onSuccess(GoogleTokenResponse response) {
                        app.registerGoogleDrive(response.getGoogleToken().getAccessToken(),
                                response.getGoogleToken().getRefreshToken());
                    }
                }, new GoogleTokenParser()).enableAuthToken());
        requestQueue.add(new ApiRequest<>(Request.Method.GET, AUTH_URL + "android/skydrive",
                new RequestListener<OneDriveTokenResponse>() {
                    @Override
                    public void onSuccess(OneDriveTokenResponse response) {
                        app.registerOneDrive(response.getOneDriveToken().getRefreshToken());
                    }
                }, new OneDriveTokenParser()).enableAuthToken());
        requestQueue.add(new ApiRequest<>(Request.Method.GET, AUTH_URL + "android/dropbox",
                new RequestListener<DropboxTokenResponse>() {
                    @Override
                    public void onSuccess(DropboxTokenResponse response) {
                        app.registerDropbox(response.getDropboxToken().getAccessToken());
                    }
                }, new DropboxTokenParser()).enableAuthToken());
    }

    private void notifyStarted() {
        if (callback != null) {
            callback.onLoginStarted();
        }
    }

    private void notifyError(VolleyError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    private void notifyLoggedIn() {
        if (callback != null) {
            callback.onLoggedIn();
        }
    }

    private abstract class LoginListener<T> implements RequestListener<T> {

        @Override
        public void onErrorResponse(VolleyError error) {
            notifyError(error);
        }
    }

    /**
     * Answer of the quick card, face and ADFS logins; status 0 is a failure.
     */
    private class ExternalLoginListener extends LoginListener<LoginAdfs> {

        @Override
        public void onResponse(LoginAdfs response) {
            if (response.getStatus() == 0) {
                notifyError(new VolleyError(response.getResponseMessage()));
            } else {
                saveUser(response.getUser(), null);
                notifyLoggedIn();
            }
        }
    }

    /**
     * Takes the first token of a Google or Microsoft sign-in to the server's login for that
     * provider; the outcome is posted as AdfsAuthenticationEvent. A login the server refuses signs
     * the sign-in's drive out on the device.
     */
    private class CloudLoginCallback implements AuthenticationCallback, RequestListener<LoginAdfs> {

        private final Drive drive;
        private final String provider;
        private final String tokenName;

        CloudLoginCallback(Drive drive, String provider, String tokenName) {
            this.drive = drive;
            this.provider = provider;
            this.tokenName = tokenName;
        }

        @Override
        public void onAuthenticatedWithTokens(String... tokens) {
            if (callback != null) {
                callback.onComplete();
            }
            requestQueue.add(new ApiRequest<>(Request.Method.POST, AUTH_URL + provider, this, new LoginAdfsParser())
                    .addParam(tokenName, tokens[0]));
        }

        // Called by the Google sign-in when it ends without tokens.
        @Override
        public void onAuthenticationEndedWithoutTokens() {
            onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationFailed() {
            if (callback != null) {
                callback.onComplete();
            }
            EventBus.getDefault().post(new AdfsAuthenticationEvent(false));
        }

        @Override
        public void onResponse(LoginAdfs response) {
            if (response.getStatus() != 0) {
                saveUser(response.getUser(), null);
            } else {
                CloudManagerFactory.get(drive).logout();
            }
            EventBus.getDefault().post(new AdfsAuthenticationEvent(response.getStatus() != 0));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            CloudManagerFactory.get(drive).logout();
            EventBus.getDefault().post(new AdfsAuthenticationEvent(false));
        }
    }
}
