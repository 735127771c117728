/*
 * Contract for history entries: save, fetch by id, list all, delete one, or clear.
 */
package com.milanor.launchpad.db;

import com.milanor.launchpad.model.apps.History;

import java.util.List;

public interface HistoryDb {
    void save(History history);

    History getById(long id);

    List<History> getAll();

    void delete(History history);

    void clear();
}
