/*
 * Hands out writable and readable SQLite database handles to the storage classes.
 */
package com.milanor.launchpad.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbHelper {

    SQLiteDatabase getWritableDatabase();

    SQLiteDatabase getReadableDatabase();
}
