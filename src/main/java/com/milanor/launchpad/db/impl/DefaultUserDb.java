/*
 * Keeps one user record in the user table. save empties the table before inserting, so getUser,
 * which reads only the first row, returns the last saved user. updateProfilePicUrl reads that
 * user, changes its picture URL and writes the full set of values back.
 */
package com.milanor.launchpad.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.domain.User;
import com.crashlytics.android.Crashlytics;

public class DefaultUserDb implements UserDb {

    private final DbHelper dbHelper;

    public DefaultUserDb(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void save(User user) {
        // Clearing first keeps the table at one row; without it, saving a user with a different id
        // would add a second row beside the old one.
        clear();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = "user";
        String nullColumnHack = null;
        db.insertWithOnConflict(table,
                nullColumnHack,
                user.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void clear() {
        dbHelper.getWritableDatabase()
                .delete("user",
                        null,
                        null);
    }

    @Override
    public User getUser() {
        User result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String table = "user";
            String[] columns = null;
            String selection = null;
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = db.query(table,
                    columns,
                    selection,
                    selectionArgs,
                    groupBy,
                    having,
                    orderBy);

            // If the table is empty, result stays null.
            if (cursor.moveToFirst()) {
                result = new User(cursor);
            }
        } catch (Exception e) {
            // Query or parsing errors are reported to Crashlytics and printed, and null is
            // returned; the finally block closes the cursor in both cases.
            Crashlytics.logException(e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public void updateProfilePicUrl(String profilePictureUrl) {
        User user = getUser();
        user.setProfilePicUrl(profilePictureUrl);
        dbHelper.getWritableDatabase()
                .update("user", user.toContentValues(), null, null);
    }
}
