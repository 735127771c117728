/*
 * Passes one app to AppsManager.remove inside doInBackground, which AsyncTask runs on a worker
 * thread; the Void result type means the task returns null and reports nothing back.
 */
package com.milanor.launchpad.utils.business.task;

import android.os.AsyncTask;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.utils.manager.base.AppsManager;

public class DeleteAppAsyncTask extends AsyncTask<Void, Void, Void> {

    private final AppsManager appsManager;
    private final AppModel app;

    public DeleteAppAsyncTask(AppsManager appsManager, AppModel app) {
        this.appsManager = appsManager;
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... ignoredParams) {
        appsManager.remove(app);

        return null;
    }
}
