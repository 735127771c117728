/*
 * Parcelable view of a remote drive entry: its path, name, kind and permitted actions.
 */
package com.tallalio.cloud.integration.model.base;

import android.os.Parcelable;

public interface CloudFile extends Parcelable {

    String getPath();

    String getName();

    boolean isFile();

    boolean isEditable();

    boolean canUpload();

    boolean canCreateFolder();

}
