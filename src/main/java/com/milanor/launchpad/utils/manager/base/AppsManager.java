/*
 * Declares how a list of app models is cleared, added to singly or in bulk, pruned and read back.
 */
package com.milanor.launchpad.utils.manager.base;

import com.milanor.launchpad.model.apps.AppModel;

import java.util.List;

public interface AppsManager {

    void clear();

    void add(AppModel app);

    void addAll(List<AppModel> model);

    void remove(AppModel app);

    List<AppModel> getApps();

}
