/*
 * Gson and Parcelable model of one SSO form field. Gson maps the lower-case type strings onto
 * SelectorType and fills the three fields marked for exposure. In a parcel the enum travels as its
 * ordinal, with -1 standing for a null type.
 */
package com.milanor.launchpad.model.ssoapps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One form field of an SSO login page: its selector, its kind and, for a submit field, the value
 * to send.
 */
public class SsoSelector implements Parcelable {

    /**
     * The parcel stores ordinals, so the writer and the constructor depend on this constant order;
     * reordering the constants would map stored numbers to other types.
     */
    public enum SelectorType {
        @SerializedName("text") TEXT,
        @SerializedName("password") PASSWORD,
        @SerializedName("submit") SUBMIT
    }

    @Expose
    @SerializedName("sel")
    private String sel;

    @Expose
    @SerializedName("type")
    private SelectorType type;

    @Expose
    @SerializedName("value")
    private String value;

    public SsoSelector() { }

    public String getSel() {
        return sel;
    }

    public SelectorType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    protected SsoSelector(Parcel in) {
        sel = in.readString();
        int typeIndex = in.readInt();
        // A -1 marker restores a null type; otherwise the ordinal indexes the constants, so 2
        // restores SUBMIT.
        type = typeIndex < 0 ? null : SelectorType.values()[typeIndex];
        value = in.readString();
    }

    public static final Creator<SsoSelector> CREATOR = new Creator<SsoSelector>() {
        @Override
        public SsoSelector createFromParcel(Parcel in) {
            return new SsoSelector(in);
        }

        @Override
        public SsoSelector[] newArray(int size) {
            return new SsoSelector[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sel);
        // Writes -1 when no type was parsed, so the reader can tell a missing type from the first
        // constant.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(value);
    }
}
