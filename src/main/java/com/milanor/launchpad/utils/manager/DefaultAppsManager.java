/*
 * Implements AppsManager by forwarding each call one-to-one to an AppDb, so adds, removals,
 * clearing and reads all go to that database with no caching or extra logic here.
 */
package com.milanor.launchpad.utils.manager;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.utils.manager.base.AppsManager;

import java.util.List;

public class DefaultAppsManager implements AppsManager {

    private final AppDb appDb;

    public DefaultAppsManager(AppDb appDb) {
        this.appDb = appDb;
    }

    @Override
    public void add(AppModel app) {
        appDb.save(app);
    }

    @Override
    public void addAll(List<AppModel> apps) {
        appDb.saveAll(apps);
    }

    @Override
    public void remove(AppModel app) {
        appDb.delete(app);
    }

    @Override
    public void clear() {
        appDb.clear();
    }

    @Override
    public List<AppModel> getApps() {
        // Returns whatever AppDb.getAll returns, unchanged.
        return appDb.getAll();
    }
}
