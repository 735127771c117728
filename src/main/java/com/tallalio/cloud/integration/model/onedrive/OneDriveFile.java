/*
 * Adapts a OneDrive SDK Item to CloudFile, using the item id as the path and treating the item as
 * a file only when it carries a file facet. Instances are flattened to and rebuilt from a Parcel
 * in a fixed field order: path, name, then flag. Every action flag is fixed to true.
 */
package com.tallalio.cloud.integration.model.onedrive;

import android.os.Parcel;
import android.os.Parcelable;

import com.onedrive.sdk.extensions.Item;
import com.tallalio.cloud.integration.model.base.CloudFile;

public class OneDriveFile implements CloudFile {

    private String path;
    private String name;
    private boolean file;

    public OneDriveFile(Item item) {
        this.path = item.id;
        this.name = item.name;
        // A folder has no file facet, so a non-null file marks a file; an item lacking the facet
        // is treated as not a file.
        this.file = item.file != null;
    }

    private OneDriveFile(Parcel parcel) {
        path = parcel.readString();
        name = parcel.readString();
        // Reads path, name, then the flag in writeToParcel's order; only 1 gives true.
        file = parcel.readInt() == 1;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isFile() {
        return file;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean canUpload() {
        return true;
    }

    @Override
    public boolean canCreateFolder() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(file ? 1 : 0);
    }

    /**
     * Parcelable requires this public static CREATOR so Android can rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<OneDriveFile> CREATOR = new Parcelable.Creator<OneDriveFile>() {

        @Override
        public OneDriveFile createFromParcel(Parcel source) {
            return new OneDriveFile(source);
        }

        @Override
        public OneDriveFile[] newArray(int size) {
            return new OneDriveFile[size];
        }
    };
}
