/*
 * A history record mapped to a database row by the Cursor constructor and toContentValues, and
 * passed between components as a Parcelable. Both directions use the same column names, including
 * "bunlde_path" as spelled, so renaming a column means changing both places. The Parcel form
 * carries the same five fields as the row, in a fixed order.
 */
package com.milanor.launchpad.model.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class History implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public History createFromParcel(Parcel source) {
            return new History(source);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };

    private String icon;
    /**
     * Stays 0 until set from a row or by setId; toContentValues treats 0 as unset.
     */
    private long id;
    private String historyPath;
    private String bundlePath;
    private String appName;
    private String appIcon;

    public History() {
    }

    public History(Cursor cursor) {
        // Looks up each column by name, so the query must select all five columns.
        int fieldId = cursor.getColumnIndex("_id");
        int fieldHistoryPath = cursor.getColumnIndex("history_path");
        int fieldBundlePath = cursor.getColumnIndex("bunlde_path");
        int fieldAppName = cursor.getColumnIndex("app_name");
        int fieldAppIcon = cursor.getColumnIndex("app_icon");

        this.id = cursor.getLong(fieldId);
        this.historyPath = cursor.getString(fieldHistoryPath);
        this.bundlePath = cursor.getString(fieldBundlePath);
        this.appName = cursor.getString(fieldAppName);
        this.appIcon = cursor.getString(fieldAppIcon);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    private History(Parcel in) {
        id = in.readLong();
        historyPath = in.readString();
        bundlePath = in.readString();
        appName = in.readString();
        appIcon = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHistoryPath() {
        return historyPath;
    }

    public void setHistoryPath(String historyPath) {
        this.historyPath = historyPath;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // An id of 0, the default for a new History, is left out, so the row is written without
        // _id; any other id is included.
        if (id != 0) {
            values.put("_id", id);
        }
        values.put("history_path", historyPath);
        values.put("bunlde_path", bundlePath);
        values.put("app_name", appName);
        values.put("app_icon", appIcon);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(historyPath);
        dest.writeString(bundlePath);
        dest.writeString(appName);
        dest.writeString(appIcon);
    }
}
