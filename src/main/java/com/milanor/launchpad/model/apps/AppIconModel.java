/*
 * Icon metadata that Gson reads from the keys id, name, defaulturl and highresurl, and that is
 * passed between components as a Parcelable. The two stored resource paths stay private; callers
 * get full addresses from getDefaultUrl and getHighUrl instead.
 */
package com.milanor.launchpad.model.apps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppIconModel implements Parcelable {

    public static final String ICON_MODEL_KEY = "new.app.icon.key";

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public AppIconModel createFromParcel(Parcel source) {
            return new AppIconModel(source);
        }

        @Override
        public AppIconModel[] newArray(int size) {
            return new AppIconModel[size];
        }
    };

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("defaulturl")
    private String defaultResUrl;
    @SerializedName("highresurl")
    private String highResUrl;

    public AppIconModel() {
    }

    /**
     * Reads the four strings in the exact order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    private AppIconModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        defaultResUrl = in.readString();
        highResUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String getDefaultResUrl() {
        return defaultResUrl;
    }

    public void setDefaultResUrl(String defaultResUrl) {
        this.defaultResUrl = defaultResUrl;
    }

    private String getHighResUrl() {
        return highResUrl;
    }

    public void setHighResUrl(String highResUrl) {
        this.highResUrl = highResUrl;
    }

    public String getDefaultUrl() {
        // Puts the fixed folder "default" before the stored path, so a path "a.png" ends the
        // address with /icons/default/a.png.
        return String.format("https://cdn.example/resources/icons/%1$s/%2$s", "default", getDefaultResUrl());
    }

    public String getHighUrl() {
        // Same pattern, with the folder "hires" and the high-resolution path.
        return String.format("https://cdn.example/resources/icons/%1$s/%2$s", "hires", getHighResUrl());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(defaultResUrl);
        dest.writeString(highResUrl);
    }
}
