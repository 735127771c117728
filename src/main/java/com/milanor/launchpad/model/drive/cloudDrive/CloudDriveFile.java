/*
 * A cloud drive entry that adds an Id and a numeric Type to the shared GenericDriveFile fields,
 * with the Id doubling as its path. Its parcel form holds the parent's fields first, then id, then
 * type.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CloudDriveFile extends GenericDriveFile {
    public static final Creator<CloudDriveFile> CREATOR = new Creator<CloudDriveFile>() {
        public CloudDriveFile createFromParcel(Parcel in) {
            return new CloudDriveFile(in);
        }

        public CloudDriveFile[] newArray(int size) {
            return new CloudDriveFile[size];
        }
    };

    @SerializedName("Id")
    private String id;

    @SerializedName("Type")
    private int type;

    public CloudDriveFile() {
    }

    private CloudDriveFile(Parcel in) {
        super(in);
        id = in.readString();
        type = in.readInt();
    }

    /**
     * Only a Type of 1 counts as a file; any other value, such as 2 or a missing key left at 0, is
     * treated as not a file.
     */
    public boolean isFile() {
        return type == 1;
    }

    @Override
    public String getPath() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeInt(type);
    }
}
