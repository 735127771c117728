/*
 * Static construction methods for the app's manager objects, each invoked by a matching
 * ManagersModule factory. Every method calls a constructor and returns the new object, so whether
 * instances are shared depends only on how the providers feeding them are wrapped. UserManager and
 * AppsManager wrap their databases. LoginConfigManager and FilesConfigManager take a Context and a
 * RequestQueue. LoginManager combines the network queue with the download, user, app and
 * files-config managers and HistoryDb.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.utils.manager.DefaultAppsManager;
import com.milanor.launchpad.utils.manager.DefaultUserManager;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.milanor.launchpad.utils.manager.EventManager;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.milanor.launchpad.utils.manager.LoginConfigManager;
import com.milanor.launchpad.utils.manager.LoginManager;
import com.milanor.launchpad.utils.manager.base.AppsManager;
import com.milanor.launchpad.utils.manager.base.UserManager;

class ManagersModule {
    static UserManager provideUserManager(UserDb db) {
        return new DefaultUserManager(db);
    }

    static AppsManager provideAppManager(AppDb db) {
        return new DefaultAppsManager(db);
    }

    /**
     * Takes no arguments, which lets its factory be a single shared static instance.
     */
    static DownloadManager provideDownloadFileManager() {
        return new DownloadManager();
    }

    /**
     * Argument order must match the LoginManager constructor and the call in
     * ManagersModule_ProvidesLoginManagerFactory. It needs a FilesConfigManager but neither a
     * LoginConfigManager nor an EventManager.
     */
    static LoginManager providesLoginManager(
            Context context,
            RequestQueue requestQueue,
            DownloadManager downloadManager,
            UserManager userManager,
            AppsManager appsManager,

            FilesConfigManager filesConfigManager,
            HistoryDb historyDb
            ) {
        return new LoginManager(
                context,
                requestQueue,
                downloadManager,
                userManager,
                appsManager,
                filesConfigManager,
                historyDb
        );
    }

    /**
     * The two config managers have the same inputs but are separate bindings, each with its own
     * factory.
     */
    static LoginConfigManager providesLoginConfigManager(Context context, RequestQueue requestQueue) {
        return new LoginConfigManager(context, requestQueue);
    }
    static FilesConfigManager providesFilesConfigManager(Context context, RequestQueue requestQueue) {
        return new FilesConfigManager(context, requestQueue);
    }
    static EventManager providesEventManager() {
        return new EventManager();
    }
}
