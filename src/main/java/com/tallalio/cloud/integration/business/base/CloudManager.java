/*
 * Defines the contract a cloud storage backend implements: authenticate through an activity, list
 * and page folders, download, upload, rename and delete files, create folders and obtain preview
 * links. Each operation reports its outcome through its own callback type instead of a return
 * value, while the capacity getters return numbers directly.
 */
package com.tallalio.cloud.integration.business.base;

import android.app.Activity;

import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDeleteCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilePreviewCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileRenameCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilesCallback;
import com.tallalio.cloud.integration.model.callback.DriveFolderCreateCallback;

import java.io.InputStream;

@SuppressWarnings({"SameParameterValue", "unused"})
public interface CloudManager {

    void authenticate(Activity activity, AuthenticationCallback callback);

    void logout();

    boolean isAuthenticated();

    // The Dropbox implementation lists the root when folder is null.
    void loadFiles(CloudFile folder, DriveFilesCallback callback);

    // Meant to follow loadFiles for backends that page their results.
    void loadMoreFiles(DriveFilesCallback callback);

    // True when the last listing has a further page to load.
    boolean hasMoreFiles();

    void downloadFile(CloudFile file, DriveFileDownloadCallback callback);

    void uploadFile(CloudFile parent, String filename, InputStream stream, DriveFileUploadCallback callback);

    void renameFile(CloudFile file, String name, DriveFileRenameCallback callback);

    void deleteFile(CloudFile file, DriveFileDeleteCallback callback);

    void createFolder(CloudFile parent, String name, DriveFolderCreateCallback callback);

    void loadPreview(CloudFile file, DriveFilePreviewCallback callback);

    // The Dropbox implementation returns 0 for both capacity getters until its space information
    // has loaded.
    long getDriveSize();

    long getDriveUsage();

}
