/*
 * Pairs a Drive with a CloudFile so the two can travel together through an Android Parcel. The
 * enum is written as a Serializable and the file as a Parcelable, and the private constructor
 * reads them back in that same order.
 */
package com.milanor.launchpad.model.drive;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallalio.cloud.integration.model.base.CloudFile;

public class CopyDriveFile implements Parcelable {
    public static final Creator<CopyDriveFile> CREATOR = new Creator<CopyDriveFile>() {
        public CopyDriveFile createFromParcel(Parcel in) {
            return new CopyDriveFile(in);
        }

        public CopyDriveFile[] newArray(int size) {
            return new CopyDriveFile[size];
        }
    };

    private final Drive drive;
    private final CloudFile cloudFile;

    public CopyDriveFile(Drive drive, CloudFile cloudFile) {
        this.drive = drive;
        this.cloudFile = cloudFile;
    }

    /**
     * Read order must match writeToParcel: drive first, then cloudFile, which is loaded with this
     * class's class loader.
     */
    private CopyDriveFile(Parcel in) {
        drive = (Drive) in.readSerializable();
        cloudFile = in.readParcelable(getClass().getClassLoader());
    }

    public Drive getDrive() {
        return drive;
    }

    public CloudFile getCloudFile() {
        return cloudFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(drive);
        dest.writeParcelable(cloudFile, flags);
    }
}
