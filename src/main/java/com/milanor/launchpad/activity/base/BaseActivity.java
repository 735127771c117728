/*
 * Base class for the app's activities. It logs each lifecycle callback under the "Lifecycle" tag,
 * labelled with the concrete class's name. In onCreate it injects a LoginManager and an
 * EventManager from the application's component. It opens an EventManager session in onStart and
 * closes it in onStop. handleError turns a Volley failure into one of three outcomes: logout and
 * the login screen for a 401, a toast with the API error label, or a generic network-error toast
 * when ApiError.from gives null.
 */
package com.milanor.launchpad.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.model.ApiError;
import com.milanor.launchpad.utils.Logger;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.manager.EventManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Taken from the runtime class, so a subclass logs under its own name, for example
     * "WebViewActivity.onCreate()".
     */
    private final String className = getClass().getSimpleName();
    @Inject protected LoginManager loginManager;
    @Inject protected EventManager eventManager;

    /**
     * Both injected fields stay null until this method has run, so subclasses must call
     * super.onCreate before using loginManager or eventManager.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logInfo("Lifecycle", className + ".onCreate()");
        ((LaunchpadApp) getApplication()).getComponent().inject(this);
    }

    @Override protected void onRestart() {
        super.onRestart();
        Logger.logInfo("Lifecycle", className + ".onRestart()");
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logInfo("Lifecycle", className + ".onNewIntent()");
    }

    @Override public void onStart() {
        super.onStart();
        Logger.logInfo("Lifecycle", className + ".onStart()");

        // A session opens in onStart and closes in onStop, so each start is paired with the stop
        // that follows it.
        eventManager.startSession(this);
    }

    @Override public void onResume() {
        super.onResume();
        Logger.logInfo("Lifecycle", className + ".onResume()");
    }

    @Override public void onPause() {
        super.onPause();
        Logger.logInfo("Lifecycle", className + ".onPause()");
    }

    @Override public void onStop() {
        super.onStop();
        Logger.logInfo("Lifecycle", className + ".onStop()");

        eventManager.endSession(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        Logger.logInfo("Lifecycle", className + ".onDestroy()");
    }

    /**
     * Volley failures go here. The outcome depends on whether ApiError.from can read an API error
     * and on that error's code.
     */
    protected void handleError(VolleyError error) {
        Logger.logInfo("Lifecycle", className + ".handleError()");

        final ApiError apiError = ApiError.from(error);
        if (apiError != null) {
            // On a 401 the user is logged out and sent to login, and this activity finishes, so it
            // is removed from the back stack.
            if (apiError.getCode() == 401) {
                loginManager.logout(true);
                NavigationUtils.startLoginActivity(this);
                finish();
            } else {
                showToast(apiError.getErrorLabel());
            }
        } else {
            showToastResource(R.string.general_network_error);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id rather than text. Only the network-error fallback in handleError
     * uses it.
     */
    private void showToastResource(int msgRes) {
        Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
    }
}
