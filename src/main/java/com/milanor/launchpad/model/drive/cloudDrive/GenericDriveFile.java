/*
 * Common base for cloud drive and school network entries. Gson fills the name, document key,
 * folder type and numeric permission, and the caller supplies the user's role level afterwards.
 * Access is granted when the role level is at most the permission value, and edits and uploads are
 * refused in Shared/.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.tallalio.cloud.integration.model.base.CloudFile;

public abstract class GenericDriveFile implements CloudFile {
    private static final String SHARED = "Shared/";

    @SerializedName("FileFolderName")
    private String name;

    @SerializedName("DocumentKey")
    private String documentKey;

    @SerializedName("FolderType")
    private String folderType;

    @SerializedName("Permission")
    private int permission;

    /**
     * Neither read from JSON nor written to the parcel, so it stays 0 until setUserRoleLevel is
     * called, including on a copy rebuilt from a Parcel.
     */
    private int userRoleLevel;

    GenericDriveFile() {
    }

    GenericDriveFile(Parcel in) {
        name = in.readString();
        documentKey = in.readString();
        folderType = in.readString();
        permission = in.readInt();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String getDocumentKey() {
        return documentKey;
    }

    public String getFolderType() {
        return folderType;
    }

    /**
     * For example, role level 2 with permission 3 allows editing, role level 4 with permission 3
     * does not, and a documentKey of exactly Shared/ blocks it either way.
     */
    @Override
    public boolean isEditable() {
        return userRoleLevel <= permission && !documentKey.equals(SHARED);
    }

    @Override
    public boolean canUpload() {
        return userRoleLevel <= permission && !documentKey.equals(SHARED);
    }

    /**
     * Skips the Shared/ check, so folders may be created where isEditable and canUpload return
     * false.
     */
    @Override
    public boolean canCreateFolder() {
        return userRoleLevel <= permission;
    }

    public void setUserRoleLevel(int userRoleLevel) {
        this.userRoleLevel = userRoleLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(documentKey);
        dest.writeString(folderType);
        dest.writeInt(permission);
    }
}
