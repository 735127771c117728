/*
 * Fetches which cloud drives the server enables and stores one boolean per drive in preferences,
 * which isDriveEnabled reads later. requestConfig queues an authenticated GET, and the static
 * ConfigListener writes the flags on success and leaves them unchanged on error. Writer and reader
 * share one key format, the lowercased Drive name plus "_enabled", so GOOGLE_DRIVE maps to
 * "google_drive_enabled".
 */
package com.milanor.launchpad.utils.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.FilesConfigParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.config.FilesConfig;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.utils.PreferenceUtils;

public class FilesConfigManager {

    private final Context context;
    private final RequestQueue requestQueue;

    public FilesConfigManager(Context context, RequestQueue requestQueue) {
        // The application context is kept because the queued listener holds it beyond the caller's
        // lifetime.
        this.context = context.getApplicationContext();
        this.requestQueue = requestQueue;
    }

    public void requestConfig() {
        final String url = "https://nodeapi.example/myfiles/services";
        requestQueue.add(new ApiRequest<>(Request.Method.GET, url, new ConfigListener(context), new FilesConfigParser()).enableAuthToken());
    }

    public boolean isDriveEnabled(Drive drive) {
        final PreferenceUtils preferences = PreferenceUtils.create(context);
        // Defaults to true, so every drive counts as enabled until a response has stored a value.
        return preferences.getBoolean(drive.name().toLowerCase() + "_enabled", true);
    }

    private static class ConfigListener implements RequestListener<FilesConfig> {

        private final Context context;

        ConfigListener( Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(FilesConfig response) {
            final PreferenceUtils preferences = PreferenceUtils.create(context);

            final boolean isGoogleDriveEnabled = response.getServices().isGoogleDriveEnabled();
            setDriveEnabled(preferences, Drive.GOOGLE_DRIVE, isGoogleDriveEnabled);

            final boolean isOneDriveEnabled = response.getServices().isOneDriveEnabled();
            setDriveEnabled(preferences, Drive.ONE_DRIVE, isOneDriveEnabled);

            final boolean isDropboxEnabled = response.getServices().isDropboxEnabled();
            setDriveEnabled(preferences, Drive.DROPBOX, isDropboxEnabled);

            // The cloud drive has no single server flag; it is enabled when any of the classes,
            // documents or shared services is.
            final boolean isCloudDriveEnabled = response.getServices().isClassesEnabled() || response.getServices().isDocumentsEnabled() || response.getServices().isSharedEnabled();
            setDriveEnabled(preferences, Drive.CLOUD_DRIVE, isCloudDriveEnabled);
        }

        @Override
        public void onError(VolleyError t) {
        }

        private void setDriveEnabled(final PreferenceUtils preferences, Drive drive, boolean enabled) {
            // PreferenceUtils takes the value first and the key second in this call.
            preferences.putBoolean(enabled, drive.name().toLowerCase() + "_enabled");
        }

    }

}
