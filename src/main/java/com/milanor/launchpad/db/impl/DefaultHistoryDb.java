/*
 * Keeps launch history entries in the history table and announces changes on the default EventBus.
 * Both save and delete post a ChangeHistoriesEvent after they touch the table, so subscribers can
 * reload; clear posts nothing. Reads either look up a single row by the _id primary key or walk
 * the cursor from queryAll to build History objects in getAll.
 */
package com.milanor.launchpad.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.events.ChangeHistoriesEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DefaultHistoryDb implements HistoryDb {

    private final DbHelper dbHelper;

    public DefaultHistoryDb(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void save(History history) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "history";
        String nullColumnHack = null;
        // If the values carry an _id that is already in the table, that row is replaced instead of
        // the insert failing.
        db.insertWithOnConflict(table,
                nullColumnHack,
                history.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);

        // This is posted after the insert has returned, so a subscriber that reloads will see the
        // new row.
        EventBus.getDefault().post(new ChangeHistoriesEvent());
    }

    @Override
    public History getById(long id) {
        History result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String table = "history";
        String[] columns = null;
        // The lookup uses the autoincrement _id key, and the long is turned into a string for the
        // placeholder.
        String selection = "_id=?";
        String[] selectionArgs = new String[]{"" + id};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(table,
                columns,
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy);

        // Only the first row is read; since _id is the primary key, there is at most one. When
        // nothing matches, null is returned.
        if (cursor.moveToFirst()) {
            result = new History(cursor);
        } else {
            cursor.close();
        }

        return result;
    }

    /**
     * Unfiltered and unordered query over the whole history table, so rows come back in whatever
     * order SQLite returns them.
     */
    public Cursor queryAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String table = "history";
        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        return db.query(table,
                columns,
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy);
    }

    @Override
    public List<History> getAll() {
        Cursor cursor = queryAll();
        List<History> result = new ArrayList<>();
        // An empty table makes moveToFirst return false, which yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                History history = new History(cursor);
                result.add(history);
            } while (cursor.moveToNext());
        }

        return result;
    }

    @Override
    public void delete(History history) {
        dbHelper.getWritableDatabase()
                .delete("history",
                        "_id=?",
                        new String[]{history.getId() + ""});

        // Subscribers are notified only after the delete has completed.
        EventBus.getDefault().post(new ChangeHistoriesEvent());
    }

    @Override
    public void clear() {
        // A null where clause removes every history row.
        dbHelper.getReadableDatabase().delete("history",
                null, null);
    }
}
