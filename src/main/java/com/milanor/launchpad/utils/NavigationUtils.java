/*
 * Launches the app's screens and outside viewers by building explicit or ACTION_VIEW intents.
 * Model objects travel as intent extras under fixed string keys, so a key changed here must also
 * change where the target activity reads it. Methods taking an options Bundle pass it as launch
 * options, except startSelectAccount, which carries it as an extra.
 */
package com.milanor.launchpad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.WebViewActivity;
import com.milanor.launchpad.activity.application.ApplicationActivity;
import com.milanor.launchpad.activity.application.HistoryAppActivity;
import com.milanor.launchpad.activity.application.SsoApplicationActivity;
import com.milanor.launchpad.activity.login.LoginActivity;
import com.milanor.launchpad.activity.login.LoginAdfsActivity;
import com.milanor.launchpad.activity.myapps.SelectAccountActivity;
import com.milanor.launchpad.activity.myfiles.FileListActivity;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.model.ssoapps.SsoUserAuth;

public class NavigationUtils {

    public static void startLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void startApplication(Context context, AppModel appModel, Bundle options) {
        Intent intent = new Intent(context, ApplicationActivity.class);
        // The same key carries the app model in startSelectAccount.
        intent.putExtra("nu.application.key", appModel);
        // ContextCompat.startActivity applies the options bundle where the platform supports it
        // and ignores it otherwise.
        ContextCompat.startActivity(context, intent, options);
    }

    public static void startSsoApplication(Context context, SsoExtension extension, SsoUserAuth userAuth,
                                           Bundle options) {
        Intent intent = new Intent(context, SsoApplicationActivity.class);
        intent.putExtra("nu.ssoExtension.key", extension);
        intent.putExtra("nu.userAuth.key", userAuth);
        ContextCompat.startActivity(context, intent, options);
    }

    public static void startHistoryApp(Context context, History app, Bundle options) {
        Intent histIntent = new Intent(context, HistoryAppActivity.class);
        histIntent.putExtra("nu.applicationHistory.key", app);
        ContextCompat.startActivity(context, histIntent, options);
    }

    public static void startSelectAccount(Fragment fragment, AppModel appModel,
                                          SsoExtension extension, Bundle options) {
        // The fragment must be attached, since its activity supplies the intent's context.
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, SelectAccountActivity.class);
        intent.putExtra("saf.accounts.key", extension);
        intent.putExtra("nu.application.key", appModel);
        // These options are not applied to this launch; they travel under nu.options.key, so the
        // account screen receives them along with the app model and extension.
        intent.putExtra("nu.options.key", options);
        fragment.startActivity(intent);
    }

    public static void openInBrowser(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        String title = context.getString(R.string.select_browser);
        // The chooser shows the picker titled select_browser each time, instead of using a default
        // handler.
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void startFileList(Context context, Drive drive) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("drive", drive);
        // Sections are turned off only for the school network and the cloud drive; any other
        // drive, null included, gets them.
        boolean enableSections = drive != Drive.SCHOOL_NETWORK && drive != Drive.CLOUD_DRIVE;
        intent.putExtra("enable_sections", enableSections);

        context.startActivity(intent);
    }

    /**
     * Here the title and url come before the context, unlike the argument order of the other
     * methods.
     */
    public static void startWebView(String title, String url, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startLoginAdfsForResult(int requestCode, Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LoginAdfsActivity.class);
        // The result returns to this fragment's onActivityResult with the given requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        // Checks for a handler first, so an unhandled Uri shows a short toast rather than throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
    }

}
