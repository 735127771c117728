// Stand-in for com.onedrive.sdk.extensions.OneDriveClient (and its Builder) of the OneDrive SDK 1.x.
// Its sign-in screen (the SDK shows Microsoft's sign-in page) is a plain dialog where the user gives
// the account. Each signed-in account's drive is kept in the folder "onedrive/<account>" of the app's
// files (loginSilentAndBuildClient is not in the real SDK; the app calls it).
package com.onedrive.sdk.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.onedrive.sdk.authentication.IAccountInfo;
import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.concurrency.DefaultExecutors;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;

import java.io.File;

public class OneDriveClient implements IOneDriveClient {

    private final IAuthenticator authenticator;
    private final DriveRequestBuilder drive;

    private OneDriveClient(Context context, IAuthenticator authenticator, IAccountInfo account) {
        this.authenticator = authenticator;
        File root = new File(context.getFilesDir(), "onedrive/" + account.getAccount());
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

        /** Shows the sign-in screen; a refused account or a cancelled sign-in is a failure. */
        public void loginAndBuildClient(final Activity activity, final ICallback<IOneDriveClient> callback) {
            final EditText account = new EditText(activity);
            account.setHint("Email, phone or Skype");
            new AlertDialog.Builder(activity)
                    .setTitle("Sign in to your Microsoft account")
                    .setView(account)
                    .setPositiveButton("Sign in", (dialog, which) ->
                            build(activity, account.getText().toString().trim(), callback))
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                    .setOnCancelListener(dialog -> callback.failure(new ClientException("Sign-in cancelled", null)))
                    .show();
        }

        /** Delivers null when no account is stored or its refresh token is refused. */
        public void loginSilentAndBuildClient(Context context, ICallback<IOneDriveClient> callback) {
            build(context, null, callback);
        }

        private void build(Context context, final String account, ICallback<IOneDriveClient> callback) {
            final Context appContext = context.getApplicationContext();
            final IAuthenticator authenticator = config.getAuthenticator();
            DefaultExecutors.perform(() -> {
                IAccountInfo info = account == null ? authenticator.loginSilent(appContext)
                        : authenticator.login(appContext, account);
                return info != null ? new OneDriveClient(appContext, authenticator, info) : null;
            }, callback);
        }
    }
}
