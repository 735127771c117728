/*
 * SQLiteOpenHelper that owns the visor.db file and its three tables, user, my_apps and history,
 * and acts as the DbHelper for the storage classes. Creation and upgrade both call createTables,
 * so the schema is defined in one place.
 */
package com.milanor.launchpad.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milanor.launchpad.db.DbHelper;

public class LaunchpadDb extends SQLiteOpenHelper implements DbHelper {

    private static final String TAG = LaunchpadDb.class.getSimpleName();

    public LaunchpadDb(Context context) {
        // The null cursor factory selects the default; raising the schema version 19 makes
        // onUpgrade run on existing databases.
        super(context, "visor.db", null, 19);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the stored data and rebuilds the schema.
        dropTables(db);
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        // Because of if not exists, these statements run without error on a fresh file and also
        // right after dropTables.
        db.execSQL("create table if not exists user(id text primary key, building_id text, gws_token text,noof_expire_day_left text,profile_pic_url text,role_level integer,tws_token text,tws_url text,tenant_id text,user_display_name text, domain_name text);");

        db.execSQL("create table if not exists my_apps(id text primary key, _id integer, name text, icon text, type integer, is_folder integer, is_app_folder integer, action_flag integer, show_key_icon integer, url text, parent_app_id integer);");

        db.execSQL("create table if not exists history(_id integer primary key autoincrement, history_path text, bunlde_path text, app_name text, app_icon text);");
    }

    private void dropTables(SQLiteDatabase database) {
        // Drop order does not matter, because no table declares a foreign key to another.
        database.execSQL("DROP TABLE IF EXISTS user");
        database.execSQL("DROP TABLE IF EXISTS my_apps");
        database.execSQL("DROP TABLE IF EXISTS history");
    }
}
