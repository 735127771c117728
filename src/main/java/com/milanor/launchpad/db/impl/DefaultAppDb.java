/*
 * Stores app entries in the my_apps table, using the database handles that DbHelper supplies.
 * Every write goes through save, which replaces any row with the same primary key, so saveAll can
 * reuse it for folders and their children. Reads run an unfiltered query through queryApps, and
 * parseCursor turns each cursor row into an AppModel; getAll closes the cursor itself.
 */
package com.milanor.launchpad.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultAppDb implements AppDb {

    private final DbHelper dbHelper;

    public DefaultAppDb(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void save(AppModel app) {
        // CONFLICT_REPLACE makes this an upsert: if a row has the same id, the text primary key,
        // that row is deleted and the new values are inserted.
        dbHelper.getWritableDatabase().insertWithOnConflict("my_apps",
                null,
                app.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void saveAll(List<AppModel> apps) {
        for (AppModel app : apps) {
            save(app);
            // Only one level is flattened: the children of a folder are saved, but if a child is
            // itself a folder, its own children are not saved here.
            if (app.isFolder() && !CollectionUtils.isEmpty(app.getApps())) {
                for (AppModel inner : app.getApps()) {
                    save(inner);
                }
            }
        }
    }

    @Override
    public List<AppModel> getAll() {
        Cursor cursor = null;
        List<AppModel> apps = new ArrayList<>();
        try {
            cursor = queryApps(null, null, null);
            apps = parseCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return apps;
    }

    public List<AppModel> parseCursor(Cursor cursor) {
        List<AppModel> result = new ArrayList<>();
        // For an empty result moveToFirst returns false, so no rows gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                AppModel app = new AppModel(cursor);
                result.add(app);
            } while (cursor.moveToNext());
        }
        return result;
    }

    public Cursor queryApps(String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String table = "my_apps";
        String[] columns = null;
        String groupBy = null;
        String having = null;
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public boolean delete(AppModel app) {
        // The match is on the text id column, not _id, and the id is turned into a string for the
        // placeholder; true means at least one row was removed.
        int deletedRows = dbHelper.getWritableDatabase().delete("my_apps",
                "id=?",
                new String[]{app.getId() + ""});

        return deletedRows > 0;
    }

    @Override
    public void clear() {
        // A null where clause deletes every row in my_apps.
        dbHelper.getWritableDatabase().delete("my_apps",
                null,
                null);
    }
}
