/*
 * Adapts Dropbox metadata to CloudFile so its entries can be handled like those of the other
 * providers, and lets instances cross Android component boundaries via Parcel. The path is
 * Dropbox's lowercased path, and an entry counts as a file only when its metadata is a
 * FileMetadata. Every action flag is fixed to true.
 */
package com.tallalio.cloud.integration.model.dropbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.tallalio.cloud.integration.model.base.CloudFile;

public class DropBoxFile implements CloudFile {

    private final String path;
    private final String name;
    /**
     * True only for FileMetadata; folder and any other metadata kinds give false.
     */
    private final boolean file;

    public DropBoxFile(Metadata metadata) {
        // The lowercased path loses the original casing, while the name keeps its display casing.
        this.path = metadata.getPathLower();
        this.name = metadata.getName();
        this.file = metadata instanceof FileMetadata;
    }

    private DropBoxFile(Parcel parcel) {
        path = parcel.readString();
        name = parcel.readString();
        // Fields must be read in the same order writeToParcel writes them: path, name, then the
        // flag, where only 1 means true.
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
        // The flag is stored as an int, 1 for a file and 0 otherwise, matching the Parcel
        // constructor's read.
        dest.writeInt(file ? 1 : 0);
    }

    /**
     * Parcelable requires this public static CREATOR so Android can rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<DropBoxFile> CREATOR = new Parcelable.Creator<DropBoxFile>() {

        @Override
        public DropBoxFile createFromParcel(Parcel source) {
            return new DropBoxFile(source);
        }

        @Override
        public DropBoxFile[] newArray(int size) {
            return new DropBoxFile[size];
        }
    };
}
