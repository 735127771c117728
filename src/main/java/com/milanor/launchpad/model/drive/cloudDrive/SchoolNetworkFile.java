/*
 * School network entry that adds an IsDirectory flag to the GenericDriveFile fields and uses the
 * document key as its path. The flag is written to the parcel as 1 or 0 after the parent's fields
 * and is read back in that same order.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SchoolNetworkFile extends GenericDriveFile {
    public static final Creator<SchoolNetworkFile> CREATOR = new Creator<SchoolNetworkFile>() {
        public SchoolNetworkFile createFromParcel(Parcel in) {
            return new SchoolNetworkFile(in);
        }

        public SchoolNetworkFile[] newArray(int size) {
            return new SchoolNetworkFile[size];
        }
    };

    @SerializedName("IsDirectory")
    private boolean directory;

    public SchoolNetworkFile() {
    }

    private SchoolNetworkFile(Parcel in) {
        super(in);
        directory = in.readInt() == 1;
    }

    @Override
    public String getPath() {
        return getDocumentKey();
    }

    /**
     * Inverts the IsDirectory flag; a missing key leaves the flag false, so the entry counts as a
     * file.
     */
    public boolean isFile() {
        return !directory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(directory ? 1 : 0);
    }
}
