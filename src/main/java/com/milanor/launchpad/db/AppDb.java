/*
 * Contract for app entries: save one or many, read all, delete one, or clear them.
 */
package com.milanor.launchpad.db;

import com.milanor.launchpad.model.apps.AppModel;

import java.util.List;

public interface AppDb {
    void save(AppModel app);

    void saveAll(List<AppModel> apps);

    List<AppModel> getAll();

    boolean delete(AppModel app);

    void clear();
}
