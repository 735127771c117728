/*
 * Implements CloudManager against Dropbox by running each API request in its own AsyncTask, with
 * one nested task class per operation. Every public call fetches the current client from the
 * DropBoxAuthenticator and starts a task. The task does the network work in doInBackground and
 * turns exceptions into a null or error result. In onPostExecute it calls the success or failure
 * method of the caller's callback when one was given. Space usage is fetched after construction
 * when already authenticated, and again after a successful login, then cached for the size and
 * usage getters.
 */
package com.tallalio.cloud.integration.business.dropbox;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.sharing.LinkMetadata;
import com.dropbox.core.v2.users.SpaceAllocation;
import com.dropbox.core.v2.users.SpaceUsage;
import com.tallalio.cloud.integration.FileUtil;
import com.tallalio.cloud.integration.business.base.CloudManager;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDeleteCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilePreviewCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileRenameCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilesCallback;
import com.tallalio.cloud.integration.model.callback.DriveFolderCreateCallback;
import com.tallalio.cloud.integration.model.dropbox.DropBoxFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DropBoxManager implements CloudManager {

    // The manager's constructor asks the authenticator at once whether it is authenticated and, if
    // so, starts loading space info, so the authenticator should be built first.
    public static class Builder {

        private final DropBoxAuthenticator authenticator;

        public Builder(DropBoxAuthenticator authenticator) {
            this.authenticator = authenticator;
        }

        public DropBoxManager build() {
            return new DropBoxManager(authenticator);
        }

    }

    // Internal result channel that lets FileLoader hand the raw DbxException back to loadFiles,
    // which maps both outcomes onto the public DriveFilesCallback.
    private interface DropBoxFilesCallback {
        void onSuccess(List<CloudFile> files);

        void onError(DbxException exception);
    }

    // Same pattern for LoadDriveInfo; its success handler in loadSpaceInfo stores the result in
    // spaceUsage.
    private interface DropBoxInfoCallback {
        void onSuccess(SpaceUsage spaceUsage);

        void onError(DbxException exception);
    }

    // Lists one folder in the background and wraps each entry, file or folder alike, in a
    // DropBoxFile.
    private static class FileLoader extends AsyncTask<Void, Void, Pair<List<CloudFile>, DbxException>> {

        private final DbxClientV2 client;
        private final DropBoxFilesCallback callback;
        private final String path;

        private FileLoader(DbxClientV2 client, String path, DropBoxFilesCallback callback) {
            this.client = client;
            this.path = path;
            this.callback = callback;
        }

        @Override
        protected Pair<List<CloudFile>, DbxException> doInBackground(Void... params) {
            try {
                List<Metadata> filesAndFolders = client.files().listFolder(path).getEntries();
                List<CloudFile> drvFiles = new ArrayList<>();
                for (Metadata metadata : filesAndFolders) {
                    drvFiles.add(new DropBoxFile(metadata));
                }
                // Exactly one side of the pair is non-null: the list on success, possibly empty,
                // or the exception on failure. onPostExecute relies on this to choose the callback
                // method.
                return Pair.create(drvFiles, null);
            } catch (DbxException exception) {
                return Pair.create(null, exception);
            }
        }

        @Override
        protected void onPostExecute(Pair<List<CloudFile>, DbxException> data) {
            super.onPostExecute(data);
            // onPostExecute runs on the main thread, so callers may update UI directly from these
            // callbacks.
            if (callback != null) {
                if (data.first != null) {
                    callback.onSuccess(data.first);
                } else {
                    callback.onError(data.second);
                }
            }
        }

    }

    private static class UploadFileAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private final DbxClientV2 client;
        private final String path;
        private final String fileName;
        private final InputStream stream;
        private final DriveFileUploadCallback callback;

        private UploadFileAsyncTask(DbxClientV2 client, String path, String fileName, InputStream stream, DriveFileUploadCallback callback) {
            this.client = client;
            this.path = path;
            this.fileName = fileName;
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The target path is the parent path, a slash and the file name: parent "/docs"
                // with "a.txt" targets "/docs/a.txt", and a null parent (empty path) targets
                // "/a.txt". OVERWRITE replaces a file already at that path.
                client.files().uploadBuilder(path + "/" + fileName).withMode(WriteMode.OVERWRITE).uploadAndFinish(stream);
                return true;
            } catch (DbxException | IOException e) {
                // API errors and stream read errors both collapse into false, so the callback
                // cannot tell them apart.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);
            if (callback != null) {
                if (data) {
                    callback.onUploadSucceeded();
                } else {
                    callback.onUploadFailed();
                }
            }
        }

    }

    // Saves a Dropbox file into the public Downloads directory, using only its name, so the
    // Dropbox folder structure is not reproduced locally.
    private static class DownloadFileAsyncTask extends AsyncTask<Void, Void, File> {

        private final DbxClientV2 client;
        private final CloudFile file;
        private final DriveFileDownloadCallback callback;

        private DownloadFileAsyncTask(DbxClientV2 client, CloudFile file, DriveFileDownloadCallback callback) {
            this.client = client;
            this.file = file;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            File downloaded = new File(downloadDirectory, file.getName());
            try {
                //noinspection ResultOfMethodCallIgnored
                downloaded.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (FileOutputStream outputStream = new FileOutputStream(downloaded)) {
                client.files().download(file.getPath()).download(outputStream);
                // Only a completed download returns the file; any DbxException or IOException
                // yields null, which onPostExecute reports as onDownloadFailed.
                return downloaded;
            } catch (DbxException | IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File data) {
            super.onPostExecute(data);
            if (callback != null) {
                if (data != null) {
                    callback.onDownloadSucceeded(data);
                } else {
                    callback.onDownloadFailed();
                }
            }
        }

    }

    // Renames by moving the item to a new path in the same folder.
    private static class RenameFileAsyncTask extends AsyncTask<Void, Void, Metadata> {

        private final DbxClientV2 client;
        private final CloudFile file;
        private final String newName;
        private final DriveFileRenameCallback callback;

        private RenameFileAsyncTask(DbxClientV2 client, CloudFile file, String newName, DriveFileRenameCallback callback) {
            this.client = client;
            this.file = file;
            this.newName = newName;
            this.callback = callback;
        }

        @Override
        protected Metadata doInBackground(Void... params) {
            try {
                String originalFileName = file.getPath();
                // Keeps everything up to and including the last separator and appends the new
                // name. For example, "/docs/a.txt" (11 chars) minus "a.txt" (5) keeps "/docs/",
                // and newName "b.txt" then gives "/docs/b.txt".
                String replaceFileName = originalFileName.substring(0,
                        originalFileName.length() - FileUtil.getFileName(originalFileName).length()) + newName;
                // A non-null Metadata from move signals success; a DbxException yields null and
                // onRenameFailed.
                return client.files().move(originalFileName, replaceFileName);
            } catch (DbxException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Metadata metadata) {
            super.onPostExecute(metadata);
            if (callback != null) {
                if (metadata != null) {
                    callback.onRenameSucceeded();
                } else {
                    callback.onRenameFailed();
                }
            }
        }

    }

    private static class DeleteFileAsyncTask extends AsyncTask<Void, Void, Metadata> {

        private final DbxClientV2 client;
        private final String path;
        private final DriveFileDeleteCallback callback;

        private DeleteFileAsyncTask(DbxClientV2 client, String path, DriveFileDeleteCallback callback) {
            this.client = client;
            this.path = path;
            this.callback = callback;
        }

        @Override
        protected Metadata doInBackground(Void... params) {
            Metadata metadata = null;
            try {
                metadata = client.files().delete(path);
            } catch (DbxException ignored) {
            }
            // Null here, left when delete threw a DbxException, is what onPostExecute reports as
            // onDeleteFailed.
            return metadata;
        }

        @Override
        protected void onPostExecute(Metadata metadata) {
            super.onPostExecute(metadata);
            if (callback != null) {
                if (metadata == null) {
                    callback.onDeleteFailed();
                } else {
                    callback.onDeleteSucceeded();
                }
            }
        }

    }

    // Creates parentPath, a slash and folderName, so a null parent in createFolder produces a
    // top-level folder such as "/new".
    private static class CreateFolderTask extends AsyncTask<Void, Void, Metadata> {

        private final DbxClientV2 client;
        private final String parentPath;
        private final String folderName;
        private final DriveFolderCreateCallback callback;

        private CreateFolderTask(DbxClientV2 client, String parentPath, String folderName, DriveFolderCreateCallback callback) {
            this.client = client;
            this.parentPath = parentPath;
            this.folderName = folderName;
            this.callback = callback;
        }

        @Override
        protected Metadata doInBackground(Void... params) {
            FolderMetadata metadata = null;
            try {
                metadata = client.files().createFolder(parentPath + "/" + folderName);
            } catch (DbxException e) {
                e.printStackTrace();
            }
            // The FolderMetadata is returned as its Metadata supertype; onPostExecute only checks
            // it for null.
            return metadata;
        }

        @Override
        protected void onPostExecute(Metadata metadata) {
            super.onPostExecute(metadata);
            if (callback != null) {
                if (metadata != null) {
                    callback.onFolderCreated();
                } else {
                    callback.onFolderCreateFailed();
                }
            }
        }

    }

    // Resolves a shareable URL for a path, which is handed to the caller as the preview link.
    private static class CreatePreviewLinkTask extends AsyncTask<Void, Void, String> {

        private final DbxClientV2 client;
        private final String path;
        private final DriveFilePreviewCallback callback;

        private CreatePreviewLinkTask(DbxClientV2 client, String path, DriveFilePreviewCallback callback) {
            this.client = client;
            this.path = path;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = null;
            try {
                List<LinkMetadata> links = client.sharing().getSharedLinks(path).getLinks();
                // Reuse an existing shared link, otherwise create a new one
                if (links == null || links.size() <= 0) {
                    url = client.sharing().createSharedLink(path).getUrl();
                } else {
                    // When several shared links exist, the first one listed is used.
                    url = links.get(0).getUrl();
                }
            } catch (DbxException e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            if (callback != null) {
                // A null URL, which is what remains after a caught DbxException, is reported as
                // onPreviewFailed, as is an empty one.
                if (TextUtils.isEmpty(data)) {
                    callback.onPreviewFailed();
                } else {
                    callback.onPreviewReady(data);
                }
            }
        }

    }

    // Fetches the account's space usage in the background for getDriveSize and getDriveUsage.
    private static class LoadDriveInfo extends AsyncTask<Void, Void, Pair<SpaceUsage, DbxException>> {

        private final DbxClientV2 client;
        private final DropBoxInfoCallback callback;

        private LoadDriveInfo(DbxClientV2 client, DropBoxInfoCallback callback) {
            this.client = client;
            this.callback = callback;
        }

        @Override
        protected Pair<SpaceUsage, DbxException> doInBackground(Void... params) {
            try {
                SpaceUsage spaceUsage = client.users().getSpaceUsage();
                return Pair.create(spaceUsage, null);
            } catch (DbxException exception) {
                return Pair.create(null, exception);
            }
        }

        @Override
        protected void onPostExecute(Pair<SpaceUsage, DbxException> data) {
            super.onPostExecute(data);
            if (callback != null) {
                if (data.first != null) {
                    callback.onSuccess(data.first);
                } else {
                    callback.onError(data.second);
                }
            }
        }
    }

    // Resolved once when the class loads and shared by every download task.
    private static final File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    // Source of the client for every operation. Each call reads the client anew, so a login or
    // logout between calls is picked up.
    private final DropBoxAuthenticator authenticator;

    // Null until LoadDriveInfo succeeds; it is assigned in onPostExecute on the main thread.
    private SpaceUsage spaceUsage;

    private DropBoxManager(DropBoxAuthenticator authenticator) {
        this.authenticator = authenticator;
        // Space usage loads in the background, so getDriveSize and getDriveUsage return 0 until it
        // arrives.
        if (authenticator.isAuthenticated()) {
            loadSpaceInfo();
        }
    }

    @Override
    public void authenticate(Activity activity, final AuthenticationCallback callback) {
        // Wraps the caller's callback so that a successful login also starts a space-usage refresh
        // before the success is forwarded; the refresh finishes later, on its own.
        authenticator.authenticate(activity, new AuthenticationCallback() {

            @Override
            public void onAuthenticationEndedWithoutTokens() {
                if (callback != null) {
                    callback.onAuthenticationEndedWithoutTokens();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (callback != null) {
                    callback.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthenticatedWithTokens(String... params) {
                loadSpaceInfo();
                if (callback != null) {
                    callback.onAuthenticatedWithTokens(params);
                }
            }

        });
    }

    @Override
    public void logout() {
        authenticator.logout();
    }

    @Override
    public boolean isAuthenticated() {
        return authenticator.isAuthenticated();
    }

    @Override
    public void loadFiles(CloudFile folder, final DriveFilesCallback callback) {
        // A null folder is listed with the empty path (the root). Errors are printed and reported
        // as onFilesLoadFailed.
        new FileLoader(authenticator.getClient(), folder != null ? folder.getPath() : "", new DropBoxFilesCallback() {

            @Override
            public void onSuccess(List<CloudFile> files) {
                if (callback != null) {
                    callback.onFilesLoaded(files);
                }
            }

            @Override
            public void onError(DbxException exception) {
                exception.printStackTrace();
                if (callback != null) {
                    callback.onFilesLoadFailed();
                }
            }

        }).execute();
    }

    @Override
    public void loadMoreFiles(DriveFilesCallback callback) {
        // Not implemented for Dropbox.
    }

    @Override
    public boolean hasMoreFiles() {
        // Always false because loadFiles keeps no paging state, so loadMoreFiles has nothing to
        // continue.
        return false;
    }

    @Override
    public void downloadFile(CloudFile file, DriveFileDownloadCallback callback) {
        // file must be non-null here and in rename; the task reads its name or path in the
        // background without a check.
        new DownloadFileAsyncTask(authenticator.getClient(), file, callback).execute();
    }

    @Override
    public void uploadFile(CloudFile parent, String filename, InputStream stream, DriveFileUploadCallback callback) {
        // A null parent uploads to the root. The caller's stream is passed to the task as is and
        // read on the background thread.
        new UploadFileAsyncTask(authenticator.getClient(), parent != null ? parent.getPath() : "", filename, stream, callback).execute();
    }

    @Override
    public void renameFile(CloudFile file, String name, DriveFileRenameCallback callback) {
        new RenameFileAsyncTask(authenticator.getClient(), file, name, callback).execute();
    }

    @Override
    public void deleteFile(CloudFile file, DriveFileDeleteCallback callback) {
        // file.getPath() is evaluated on the calling thread, so a null file fails here rather than
        // inside the task; loadPreview behaves the same way.
        new DeleteFileAsyncTask(authenticator.getClient(), file.getPath(), callback).execute();
    }

    @Override
    public void createFolder(CloudFile parent, String name, DriveFolderCreateCallback callback) {
        new CreateFolderTask(authenticator.getClient(), parent != null ? parent.getPath() : "", name, callback).execute();
    }

    @Override
    public void loadPreview(CloudFile file, DriveFilePreviewCallback callback) {
        new CreatePreviewLinkTask(authenticator.getClient(), file.getPath(), callback).execute();
    }

    @Override
    public long getDriveSize() {
        if (spaceUsage != null) {
            SpaceAllocation allocation = spaceUsage.getAllocation();
            // Team accounts report the team's allocated space, and individual accounts report
            // their own allocation.
            if (allocation.isTeam()) {
                return allocation.getTeamValue().getAllocated();
            }
            return allocation.getIndividualValue().getAllocated();
        }
        return 0L;
    }

    @Override
    public long getDriveUsage() {
        // Reports 0 until the first space-usage fetch succeeds, for example right after login
        // while LoadDriveInfo is still running.
        return spaceUsage != null ? spaceUsage.getUsed() : 0L;
    }

    // Starts an asynchronous fetch, so new values are visible only after onSuccess runs on the
    // main thread. A failed fetch is only printed and leaves any earlier spaceUsage in place.
    private void loadSpaceInfo() {
        new LoadDriveInfo(authenticator.getClient(), new DropBoxInfoCallback() {

            @Override
            public void onSuccess(SpaceUsage space) {
                spaceUsage = space;
            }

            @Override
            public void onError(DbxException exception) {
                exception.printStackTrace();
            }

        }).execute();
    }

}
