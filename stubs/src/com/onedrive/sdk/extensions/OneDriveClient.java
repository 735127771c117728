// Stand-in for com.onedrive.sdk.extensions.OneDriveClient (and its Builder) of the OneDrive SDK 1.x.
// The signed-in account's drive is kept in the folder "onedrive" of the app's files
// (loginSilentAndBuildClient is not in the real SDK; the app calls it).
package com.onedrive.sdk.extensions;

import android.app.Activity;
import android.content.Context;

import com.onedrive.sdk.authentication.IAccountInfo;
import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.concurrency.DefaultExecutors;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.DefaultClientConfig;

import java.io.File;

public class OneDriveClient implements IOneDriveClient {

    private final IAuthenticator authenticator;
    private final DriveRequestBuilder drive;

    private OneDriveClient(Context context, IAuthenticator authenticator) {
        this.authenticator = authenticator;
        File root = new File(context.getFilesDir(), "onedrive");
        root.mkdirs();
        this.drive = new DriveRequestBuilder(root);
    }

    @Override
    public IAuthenticator getAuthenticator() {
        return authenticator;
    }

    @Override
    public DriveRequestBuilder getDrive() {
        return drive;
    }

    public static class Builder {

        private DefaultClientConfig config;

        public Builder fromConfig(DefaultClientConfig config) {
            this.config = config;
            return this;
        }

        public void loginAndBuildClient(Activity activity, ICallback<IOneDriveClient> callback) {
            build(activity, false, callback);
        }

        /** Delivers null when no account is stored. */
        public void loginSilentAndBuildClient(Context context, ICallback<IOneDriveClient> callback) {
            build(context, true, callback);
        }

        private void build(Context context, final boolean silent, ICallback<IOneDriveClient> callback) {
            final Context appContext = context.getApplicationContext();
            final IAuthenticator authenticator = config.getAuthenticator();
            DefaultExecutors.perform(new DefaultExecutors.Work<IOneDriveClient>() {
                @Override
                public IOneDriveClient run() {
                    IAccountInfo info = silent ? authenticator.loginSilent(appContext)
                            : authenticator.login(appContext);
                    return info != null ? new OneDriveClient(appContext, authenticator) : null;
                }
            }, callback);
        }
    }
}
