/*
 * Adapts a Google Drive API File to CloudFile, keeping its Drive id as the path along with its
 * name and MIME type, and serializes those three strings through Parcel. Whether the entry is a
 * folder is derived on demand from the MIME type rather than stored. All action flags are fixed to
 * true.
 */
package com.tallalio.cloud.integration.model.google;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.drive.model.File;
import com.tallalio.cloud.integration.model.base.CloudFile;

public class GoogleCloudFile implements CloudFile {

    private final String path;
    private final String name;
    private final String mimeType;

    public GoogleCloudFile(File file) {
        // Stores the Drive file id, not a slash-separated path.
        this.path = file.getId();
        this.name = file.getName();
        this.mimeType = file.getMimeType();
    }

    private GoogleCloudFile(Parcel parcel) {
        path = parcel.readString();
        name = parcel.readString();
        // Read order must match writeToParcel: id, name, then MIME type.
        mimeType = parcel.readString();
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
        // Anything whose MIME type is not the Drive folder type counts as a file, Google Docs
        // included; a null mimeType would throw here.
        return !mimeType.equals("application/vnd.google-apps.folder");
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
        dest.writeString(mimeType);
    }

    public static final Parcelable.Creator<GoogleCloudFile> CREATOR = new Parcelable.Creator<GoogleCloudFile>() {

        @Override
        public GoogleCloudFile createFromParcel(Parcel source) {
            return new GoogleCloudFile(source);
        }

        @Override
        public GoogleCloudFile[] newArray(int size) {
            return new GoogleCloudFile[size];
        }
    };
}
