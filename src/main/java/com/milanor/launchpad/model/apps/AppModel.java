/*
 * An app or folder entry, filled from server JSON by Gson, from a database row by the Cursor
 * constructor, or from a Parcel. Folders hold their children in apps, which JSON supplies under
 * "apps" or "children" and which Parcels carry recursively. The database row stores no children,
 * classId or appSourceId, so a model loaded from a Cursor keeps an empty list, -1 and 0 for them.
 * Integer flags are kept as received and interpreted by the getters: AppType resolves the type
 * code, while classId, actionFlag and isAppFolder together decide locking, editing and deleting.
 */
package com.milanor.launchpad.model.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milanor.launchpad.http.parser.UrlAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppModel extends BaseObservable implements Parcelable {
    private static final String UNICODE_CHAR_LOCK = "\uD83D\uDD12";

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public AppModel createFromParcel(Parcel source) {
            return new AppModel(source);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };

    @SerializedName("class_id")
    private long classId = -1;
    @SerializedName(value = "apps", alternate = "children")
    private List<AppModel> apps = new ArrayList<>();

    @SerializedName("id")
    private long id;
    /**
     * Has no annotation, so Gson reads it from a JSON key named _id; it is stored in the "_id"
     * column.
     */
    private String _id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName(value = "type", alternate = "type_id")
    private int type;
    @SerializedName("is_folder")
    private int isFolder;
    @SerializedName("is_appfolder")
    private int isAppFolder;
    @SerializedName("action_flag")
    private int actionFlag;
    @SerializedName("showkeyicon")
    private int showKeyIcon;
    @SerializedName("app_source_id")
    private long appSourceId;
    @SerializedName("url")
    @JsonAdapter(value = UrlAdapter.class)
    private String url;

    /**
     * Transient, so Gson skips it; it moves only through the database and the Parcel.
     */
    private transient long parentId;

    public AppModel() {
    }

    public AppModel(Cursor cursor) {
        // Column names differ from the JSON keys (is_app_folder, show_key_icon, parent_app_id) and
        // must match those used in toContentValues.
        int colId = cursor.getColumnIndex("id");
        int _colId = cursor.getColumnIndex("_id");
        int colName = cursor.getColumnIndex("name");
        int colIcon = cursor.getColumnIndex("icon");
        int colType = cursor.getColumnIndex("type");
        int colIsFolder = cursor.getColumnIndex("is_folder");
        int colIsAppFolder = cursor.getColumnIndex("is_app_folder");
        int colActionFlag = cursor.getColumnIndex("action_flag");
        int colShowKeyIcon = cursor.getColumnIndex("show_key_icon");
        int colParentId = cursor.getColumnIndex("parent_app_id");
        int colUrl = cursor.getColumnIndex("url");

        this.id = cursor.getLong(colId);
        this._id = cursor.getString(_colId);
        this.name = cursor.getString(colName);
        this.icon = cursor.getString(colIcon);
        this.type = cursor.getInt(colType);
        this.isFolder = cursor.getInt(colIsFolder);
        this.isAppFolder = cursor.getInt(colIsAppFolder);
        this.actionFlag = cursor.getInt(colActionFlag);
        this.showKeyIcon = cursor.getInt(colShowKeyIcon);
        this.parentId = cursor.getLong(colParentId);

        this.url = cursor.getString(colUrl);
    }

    /**
     * Must mirror writeToParcel field by field; children are read back as AppModel through this
     * class's loader.
     */
    private AppModel(Parcel in) {
        id = in.readLong();
        appSourceId = in.readLong();
        parentId = in.readLong();
        classId = in.readLong();
        _id = in.readString();
        name = in.readString();
        icon = in.readString();
        type = in.readInt();
        isFolder = in.readInt();
        isAppFolder = in.readInt();
        actionFlag = in.readInt();
        showKeyIcon = in.readInt();
        url = in.readString();
        apps = new ArrayList<>();
        in.readList(this.apps, getClass().getClassLoader());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClassId() {
        return classId;
    }

    public long getSourceId() {
        return appSourceId;
    }

    public String getName() {
        // Read-only folders get UNICODE_CHAR_LOCK prepended; toString returns the bare name.
        return isReadOnly() ? UNICODE_CHAR_LOCK + name : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon == null || icon.contains("http") ? icon : "http:" + icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public AppType getType() {
        return AppType.getType(type, id);
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSso() {
        // NORMAL, FILES, EDIT, REMOVE and DELETE are never SSO, and RDP always is; for other types
        // showKeyIcon decides, so an LTI_SSO entry (code 16) with showKeyIcon 0 returns false.
        AppType type = getType();
        if (type == AppType.NORMAL || type == AppType.FILES
                || type == AppType.EDIT || type == AppType.REMOVE || type == AppType.DELETE) {
            return false;
        }

        return (type == AppType.RDP || showKeyIcon == 1);
    }

    public boolean isLocked() {
        // Locked means a read-only folder outside any class; a classId of 0 or more never locks.
        return !(classId >= 0) && isReadOnly();
    }

    public boolean isEditable() {
        // Only NORMAL types can be edited, and only with actionFlag 1 or a class.
        return getType() == AppType.NORMAL && (actionFlag == 1 || classId >= 0);
    }

    public boolean isDeletable() {
        // Unlike isEditable, this ignores the type.
        return actionFlag == 1 || actionFlag == 3 || actionFlag == 6 || classId >= 0;
    }

    private boolean isReadOnly() {
        return isAppFolder == AppFolderType.READ_ONLY.getType();
    }

    public String getUrl() {
        // Null and empty both become "", so callers never receive null.
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public boolean isFolder() {
        return isFolder == 1;
    }

    public void setIsFolder(boolean isFolder) {
        this.isFolder = isFolder ? 1 : 0;
    }

    public List<AppModel> getApps() {
        return apps;
    }

    public void setApps(List<AppModel> apps) {
        this.apps = apps;
    }

    /**
     * Leaves out classId, appSourceId and apps, so the Cursor constructor cannot restore them.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("_id", _id);
        values.put("name", name);
        values.put("icon", icon);
        values.put("type", type);
        values.put("is_folder", isFolder);
        values.put("is_app_folder", isAppFolder);
        values.put("action_flag", actionFlag);
        values.put("show_key_icon", showKeyIcon);
        values.put("parent_app_id", parentId);
        values.put("url", url);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(appSourceId);
        dest.writeLong(parentId);
        dest.writeLong(classId);
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(type);
        dest.writeInt(isFolder);
        dest.writeInt(isAppFolder);
        dest.writeInt(actionFlag);
        dest.writeInt(showKeyIcon);
        dest.writeString(url);
        // Each child is written through its own writeToParcel, so a whole folder tree travels in
        // one Parcel.
        dest.writeList(apps);
    }

    /**
     * isReadOnly compares isAppFolder with READ_ONLY's value 1; any other value counts as not
     * read-only.
     */
    public enum AppFolderType {
        NORMAL(0), READ_ONLY(1);

        private final int type;

        AppFolderType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Maps server type codes to kinds; kinds with a URL hold a template containing %d, and the
     * rest return null from getUrl.
     */
    public enum AppType {
        NORMAL,
        FILES,
        RDP("https://portal.example/clhtml5/%d", 7, 8),
        LEGACY_SSO("https://portal.example/clsso/%d", 9),
        BE_SSO(15),
        LTI_SSO("https://portal.example/ltisso/%d", 16),
        FOCUS_SSO("https://portal.example/focussso/%d", 17),
        MATH_XL("https://portal.example/pearson/mathxl/%d", 18),
        MATH_LAB("https://portal.example/pearson/mymathlab/%d", 19),
        CERTIFICATION("https://portal.example/custom/certification/%d", 20),
        ONE_ROSTER("https://portal.example/oneroster/%d", 21),
        PHONE_BOOK("https://portal.example/phonebook/%d", 22),
        ONE_ROSTER_LTI("https://portal.example/onerosterlti/%d", 23),
        ASSIGN_APP("https://portal.example/assignapplication/%d", 24),
        LTI_LAUNCH("https://portal.example/genericoneroster/ltilaunch/%d", 28),
        PEARSON_APP("https://portal.example/custom/pearsonapapp/%d", 29, 33),
        STUDENT_SSO("https://portal.example/custom/naviancestudentsso/%d", 34),
        ONE_ROSTER_MANAGE("https://portal.example/oneroster/manage/class/%d", 35),
        DELETE(-1),
        REMOVE(-2),
        EDIT(-3);

        private String url;
        private final int[] types;

        /**
         * A constant declared with no codes, such as NORMAL or FILES, gets an empty array, so
         * contains never matches it.
         */
        AppType(int... types) {
            this.types = types;
        }

        AppType(String url, int... types) {
            this.url = url;
            this.types = types;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            // Returns the first declared code, so RDP gives 7 although 8 also maps to it.
            return types[0];
        }

        public static AppType getType(int type, long id) {
            // Scans in declaration order and returns the first constant that lists the code, so 8
            // gives RDP and 34 gives STUDENT_SSO.
            for (AppType t : values()) {
                if (t.contains(type)) {
                    return t;
                }
            }
            // An unknown code falls back on the entry id: id 22 gives FILES, and any other id
            // gives NORMAL.
            return id == 22 ? FILES : NORMAL;
        }

        public boolean contains(int type) {
            boolean contains = false;
            for (int t : types) {
                if (t == type) {
                    contains = true;
                    break;
                }
            }
            return contains;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
