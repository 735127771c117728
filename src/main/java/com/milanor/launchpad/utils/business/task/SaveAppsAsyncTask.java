/*
 * Replaces the apps held by an AppsManager with the apps of a response, doing the work on an
 * AsyncTask worker thread.
 */
package com.milanor.launchpad.utils.business.task;

import android.os.AsyncTask;

import com.milanor.launchpad.model.apps.AppsResponse;
import com.milanor.launchpad.utils.manager.base.AppsManager;

public class SaveAppsAsyncTask extends AsyncTask<Void, Void, Void> {

    private final AppsManager appsManager;
    private final AppsResponse appsResponse;

    public SaveAppsAsyncTask(AppsManager appsManager, AppsResponse appsResponse) {
        this.appsManager = appsManager;
        this.appsResponse = appsResponse;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // clear is called before addAll so the response's apps are added to an emptied manager
        // rather than on top of the previous list.
        appsManager.clear();
        appsManager.addAll(appsResponse.getApps());

        return null;
    }
}
