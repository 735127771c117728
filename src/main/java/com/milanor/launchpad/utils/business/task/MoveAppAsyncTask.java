/*
 * Stores one app through AppsManager.add inside doInBackground, which AsyncTask runs on a worker
 * thread; with a Void result it returns null and nothing runs on completion.
 */
package com.milanor.launchpad.utils.business.task;

import android.os.AsyncTask;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.utils.manager.base.AppsManager;

public class MoveAppAsyncTask extends AsyncTask<Void, Void, Void> {

    private final AppsManager appsManager;
    private final AppModel app;

    public MoveAppAsyncTask(AppsManager appsManager, AppModel app) {
        this.appsManager = appsManager;
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... ignoredParams) {
        appsManager.add(app);

        return null;
    }
}
