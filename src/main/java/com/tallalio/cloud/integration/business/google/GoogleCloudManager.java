/*
 * Implements CloudManager on top of the Google Drive API client. Each file operation runs as its
 * own AsyncTask that calls Drive on a background thread and reports to the caller's callback on
 * the main thread. The Drive client is built from the authenticator's credential, either at
 * construction when a stored credential exists or after a successful authenticate; each build also
 * fetches the storage quota into the about field. The manager keeps the last listed folder id and
 * the last FileList, so loadMoreFiles and hasMoreFiles continue whatever loadFiles returned last.
 * A 401 during listing, or any error while fetching the quota, logs out, which clears the tokens,
 * the Drive client and the quota.
 */
package com.tallalio.cloud.integration.business.google;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.tallalio.cloud.integration.Util;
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
import com.tallalio.cloud.integration.model.constants.Constants;
import com.tallalio.cloud.integration.model.google.GoogleCloudFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleCloudManager implements CloudManager {

    /**
     * Holds the tokens; this manager only reads its credential and hands sign-in and logout to it.
     */
    private final GoogleCloudAuthenticator authenticator;

    /**
     * Null until initDrive runs, and null again after logout; each task receives whatever value
     * this holds when it is started.
     */
    private Drive drive;
    /**
     * Most recent listing page, set by DefaultFilesCallback; its next-page token drives
     * loadMoreFiles and hasMoreFiles.
     */
    private FileList fileList;
    /**
     * Folder of the last loadFiles call, reused by loadMoreFiles so later pages come from the same
     * folder; null stands for root.
     */
    private String folderId;
    /**
     * Storage quota from the last LoadDriveInfo run; null before that finishes, after an error, or
     * after logout.
     */
    private About about;

    /**
     * A stored credential gives a ready Drive client at once, so a restored session needs no new
     * sign-in.
     */
    private GoogleCloudManager(GoogleCloudAuthenticator authenticator) {
        this.authenticator = authenticator;
        Credential credential = authenticator.getCredential();
        if (credential != null) {
            initDrive(credential);
        }
    }

    @Override
    public void authenticate(final Activity activity, final AuthenticationCallback callback) {
        // The wrapping callback builds the Drive client before forwarding success, which relies on
        // the authenticator storing the new credential first.
        authenticator.authenticate(activity, new AuthenticationCallback() {
            @Override
            public void onAuthenticationEndedWithoutTokens() {
                if (callback != null) {
                    callback.onAuthenticationEndedWithoutTokens();
                }
            }

            @Override
            public void onAuthenticatedWithTokens(String... tokens) {
                initDrive(authenticator.getCredential());
                if (callback != null) {
                    callback.onAuthenticatedWithTokens(tokens);
                }
            }
        });
    }

    @Override
    public void logout() {
        authenticator.logout();
        drive = null;
        about = null;
    }

    @Override
    public boolean isAuthenticated() {
        // Requires both a credential and a built Drive client; the credential alone does not
        // count.
        return authenticator.isAuthenticated() && drive != null;
    }

    @Override
    public void loadFiles(CloudFile folder, DriveFilesCallback callback) {
        // A folder's path serves as its Drive file id; a null folder clears folderId, and
        // FileLoader turns that into root.
        folderId = folder != null ? folder.getPath() : null;
        new FileLoader(drive, folderId, new DefaultFilesCallback(callback)).execute();
    }

    @Override
    public void loadMoreFiles(DriveFilesCallback callback) {
        // When there is no next page, nothing runs and no callback is called.
        if (hasMoreFiles()) {
            new LoadMoreTask(drive, folderId, fileList.getNextPageToken(), new DefaultFilesCallback(callback)).execute();
        }
    }

    @Override
    public boolean hasMoreFiles() {
        // Drive leaves out nextPageToken on the last page, so a null token means the listing is
        // complete.
        return fileList != null && fileList.getNextPageToken() != null;
    }

    @Override
    public void downloadFile(CloudFile file, DriveFileDownloadCallback callback) {
        new DownloadFileAsyncTask(drive, file, callback).execute();
    }

    @Override
    public void uploadFile(CloudFile folder, String name, InputStream inputStream, DriveFileUploadCallback callback) {
        new FileUploadTask(drive, folder != null ? folder.getPath() : null, name, inputStream, callback).execute();
    }

    @Override
    public void renameFile(CloudFile file, String newName, DriveFileRenameCallback callback) {
        new FileRenameTask(drive, file, newName, callback).execute();
    }

    @Override
    public void deleteFile(CloudFile file, DriveFileDeleteCallback callback) {
        new FileDeleteTask(drive, file, callback).execute();
    }

    @Override
    public void createFolder(CloudFile parent, String name, DriveFolderCreateCallback callback) {
        new CreateFolderTask(drive, parent != null ? parent.getPath(): null, name, callback).execute();
    }

    @Override
    public void loadPreview(CloudFile file, DriveFilePreviewCallback callback) {
        new CreatePreviewLinkTask(drive, file, callback).execute();
    }

    @Override
    public long getDriveSize() {
        // Returns 0 both when the quota is not loaded and when it has no limit value.
        long space = 0L;
        if (about != null) {
            Long limit = about.getStorageQuota().getLimit();
            if (limit != null) {
                space = limit;
            }
        }
        return space;
    }

    @Override
    public long getDriveUsage() {
        return about != null ? about.getStorageQuota().getUsageInDrive() : 0;
    }

    /**
     * Replaces any earlier client and starts a quota fetch. If that fetch fails with IOException
     * the manager logs out, so a rejected credential is dropped right after sign-in or restore.
     */
    private void initDrive(Credential credential) {
        drive = new Drive.Builder(
                GoogleCloudAuthenticator.httpTransport,
                GoogleCloudAuthenticator.jsonFactory,
                credential
        ).build();
        new LoadDriveInfo(drive, new GoogleDriveInfoCallback() {
            @Override
            public void onInfoLoaded(About result) {
                about = result;
            }

            @Override
            public void onError(IOException error) {
                logout();
            }
        }).execute();
    }

    /**
     * Links the listing tasks to DefaultFilesCallback and carries the raw FileList, so its page
     * token can be kept.
     */
    private interface GoogleDriveFilesCallback {
        void onFilesLoaded(FileList fileList, List<CloudFile> files);

        void onError(IOException error);
    }

    private interface GoogleDriveInfoCallback {
        void onInfoLoaded(About about);

        void onError(IOException error);
    }

    /**
     * AsyncTask passes a single result object, so this carries either a page with its converted
     * files or the IOException from doInBackground to onPostExecute.
     */
    private static class FileLoadResult {

        private FileList fileList;
        private List<CloudFile> files;
        private IOException error;

        FileList getFileList() {
            return fileList;
        }

        List<CloudFile> getFiles() {
            return files;
        }

        IOException getError() {
            return error;
        }

        void setFileList(FileList fileList) {
            this.fileList = fileList;
        }

        void setFiles(List<CloudFile> files) {
            this.files = files;
        }

        void setError(IOException error) {
            this.error = error;
        }
    }

    /**
     * Base for the listing tasks: subclasses supply only the request, and this class runs it,
     * wraps the files as GoogleCloudFile and routes errors.
     */
    private static abstract class BaseFileLoaderTask extends AsyncTask<Void, Void, FileLoadResult> {

        private final GoogleDriveFilesCallback callback;

        private BaseFileLoaderTask(GoogleDriveFilesCallback callback) {
            this.callback = callback;
        }

        @Override
        protected FileLoadResult doInBackground(Void... params) {
            return loadFiles(params);
        }

        @Override
        protected void onPostExecute(FileLoadResult result) {
            deliverResult(result);
        }

        /**
         * Runs on the background thread; each Drive File becomes a GoogleCloudFile, in the order
         * Drive returns them. On IOException, fileList and files stay null and only the error is
         * set.
         */
        protected FileLoadResult loadFiles(Void... params) {
            FileLoadResult result = new FileLoadResult();
            try {
                FileList fileList = createListRequest().execute();
                List<CloudFile> files = new ArrayList<>();
                for (File file : fileList.getFiles()) {
                    files.add(new GoogleCloudFile(file));
                }
                result.setFileList(fileList);
                result.setFiles(files);
            } catch (IOException e) {
                e.printStackTrace();
                result.setError(e);
            }
            return result;
        }

        protected void deliverResult(FileLoadResult result) {
            super.onPostExecute(result);
            if (callback != null) {
                // A recorded error wins; onFilesLoaded runs only when no exception was caught.
                if (result.getError() != null) {
                    callback.onError(result.getError());
                } else {
                    callback.onFilesLoaded(result.getFileList(), result.getFiles());
                }
            }
        }

        protected abstract Drive.Files.List createListRequest() throws IOException;
    }

    private static class FileLoader extends BaseFileLoaderTask {

        private final Drive drive;
        private final String folderId;

        private FileLoader(Drive drive, String folderId, GoogleDriveFilesCallback callback) {
            super(callback);
            this.drive = drive;
            this.folderId = folderId;
        }

        @Override
        protected Drive.Files.List createListRequest() throws IOException {
            // The fields mask asks for nextPageToken and the file entries; if nextPageToken were
            // left out of the mask, paging would stop after the first page.
            Drive.Files.List request = drive.files().list().setFields("nextPageToken, files");

            // Lists direct children only. An empty or null id becomes the root alias: null gives
            // the query 'root' in parents, while id abc gives 'abc' in parents.
            request.setQ(String.format("'%s' in parents", TextUtils.isEmpty(folderId) ? "root" : folderId));
            return request;
        }
    }

    // Requests the next page of the previous listing.
    private static class LoadMoreTask extends FileLoader {

        private final String pageToken;

        private LoadMoreTask(Drive drive, String folderId, String pageToken, GoogleDriveFilesCallback callback) {
            super(drive, folderId, callback);
            this.pageToken = pageToken;
        }

        @Override
        protected Drive.Files.List createListRequest() throws IOException {
            // Adds the token to the same query and fields the first page used, since folderId was
            // passed on unchanged.
            return super.createListRequest().setPageToken(pageToken);
        }
    }

    /**
     * Downloads a file's content into the download directory under its Drive name and returns the
     * local File, or null on failure.
     */
    private class DownloadFileAsyncTask extends AsyncTask<Void, Void, java.io.File> {

        private final Drive drive;
        private final CloudFile file;
        private final DriveFileDownloadCallback callback;

        DownloadFileAsyncTask(Drive drive, CloudFile file, DriveFileDownloadCallback callback) {
            this.drive = drive;
            this.file = file;
            this.callback = callback;
        }

        @Override
        protected java.io.File doInBackground(Void... params) {
            return downloadToFile(params);
        }

        @Override
        protected void onPostExecute(java.io.File downloadedFile) {
            deliverFile(downloadedFile);
        }

        protected java.io.File downloadToFile(Void... params) {
            // The name comes from Drive, so it can contain separators or '..'; the check below
            // rejects any name that resolves outside the directory before anything is written.
            java.io.File localFile = new java.io.File(Constants.downloadDirectory, file.getName());
            // Adding '.' to the directory makes its canonical path resolve the same way as the
            // candidate's. For example, a name of ../x resolves to the parent directory, fails the
            // prefix test and returns null, so deliverFile reports failure.
            if (!isInsideDirectory(new java.io.File(Constants.downloadDirectory, "."), localFile)) {
                return null;
            }
            try {
                // A failure here is only logged; opening the output stream below creates the file
                // anyway or fails into the catch.
                localFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (FileOutputStream outputStream = new FileOutputStream(localFile)) {
                // Streams the media body straight into the local file; try-with-resources closes
                // the stream even when the download throws.
                drive.files().get(file.getPath()).executeMediaAndDownloadTo(outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                // A null result makes deliverFile call onDownloadFailed.
                localFile = null;
            }
            return localFile;
        }

        /**
         * The separator is appended so a sibling directory with a longer name does not pass: with
         * base /d/dl, the path /d/dl2/x would otherwise match. Any error while resolving paths
         * counts as outside.
         */
        private boolean isInsideDirectory(java.io.File directory, java.io.File candidate) {
            try {
                String base = directory.getCanonicalPath();
                String prefix = base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator;
                return candidate.getCanonicalPath().startsWith(prefix);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void deliverFile(java.io.File file) {
            super.onPostExecute(file);
            if (callback != null) {
                if (file != null) {
                    callback.onDownloadSucceeded(file);
                } else {
                    callback.onDownloadFailed();
                }
            }
        }
    }

    private static class FileUploadTask extends AsyncTask<Void, Void, Boolean> {

        private final Drive drive;
        private final String parentId;
        private final String name;
        private final InputStream stream;
        private final DriveFileUploadCallback callback;

        private FileUploadTask(Drive drive,
                               String parentId,
                               String name,
                               InputStream inputStream,
                               DriveFileUploadCallback callback) {
            this.drive = drive;
            this.parentId = parentId;
            this.name = name;
            this.stream = inputStream;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return uploadFile(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            deliverResult(result);
        }

        /**
         * Without a parent id, no parents are set and Drive places the file in root. The MIME type
         * comes from Util.getMimeType for the name.
         */
        protected Boolean uploadFile(Void... params) {
            File file = new File();
            file.setName(name);
            if (!TextUtils.isEmpty(parentId)) {
                file.setParents(Collections.singletonList(parentId));
            }
            InputStreamContent mediaContent = new InputStreamContent(Util.getMimeType(name), stream);
            Boolean success;
            try {
                // Success means Drive returned metadata for the created file; any IOException
                // counts as failure.
                success = drive.files().create(file, mediaContent).execute() != null;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }

        protected void deliverResult(Boolean success) {
            super.onPostExecute(success);
            if (callback != null) {
                if (success) {
                    callback.onUploadSucceeded();
                } else {
                    callback.onUploadFailed();
                }
            }
        }
    }

    private class FileRenameTask extends AsyncTask<Void, Void, Boolean> {

        private final Drive drive;
        private final CloudFile file;
        private final String newName;
        private final DriveFileRenameCallback callback;

        private FileRenameTask(Drive drive, CloudFile file, String newName, DriveFileRenameCallback callback) {
            this.drive = drive;
            this.file = file;
            this.newName = newName;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return renameFile(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            deliverResult(success);
        }

        /**
         * The update body holds only the new name, so only the name is changed.
         */
        protected Boolean renameFile(Void... params) {
            File fileToUpdate = new File();
            fileToUpdate.setName(newName);
            Boolean success;
            try {
                drive.files().update(file.getPath(), fileToUpdate).execute();
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }

        protected void deliverResult(Boolean success) {
            super.onPostExecute(success);
            if (callback != null) {
                if (success) {
                    callback.onRenameSucceeded();
                } else {
                    callback.onRenameFailed();
                }
            }
        }
    }

    private static class FileDeleteTask extends AsyncTask<Void, Void, Boolean> {

        private final Drive drive;
        private final CloudFile file;

        private final DriveFileDeleteCallback callback;

        private FileDeleteTask(Drive drive, CloudFile file, DriveFileDeleteCallback callback) {
            this.drive = drive;
            this.file = file;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return deleteFile(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            deliverResult(success);
        }

        /**
         * Deletes by id instead of moving the file to trash; any IOException, including one for a
         * file that does not exist, reports failure.
         */
        protected Boolean deleteFile(Void...params) {
            Boolean success;
            try {
                drive.files().delete(file.getPath()).execute();
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }

        protected void deliverResult(Boolean success) {
            super.onPostExecute(success);
            if (callback != null) {
                if (success) {
                    callback.onDeleteSucceeded();
                } else {
                    callback.onDeleteFailed();
                }
            }
        }
    }

    private static class CreateFolderTask extends AsyncTask<Void, Void, File> {

        private final Drive drive;
        private final String parentId;
        private final String name;
        private final DriveFolderCreateCallback callback;

        private CreateFolderTask(Drive drive, String parentId, String name, DriveFolderCreateCallback callback) {
            this.drive = drive;
            this.parentId = parentId;
            this.name = name;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            return createFolder(params);
        }

        @Override
        protected void onPostExecute(File folder) {
            deliverFolder(folder);
        }

        /**
         * A folder is a Drive file with the folder MIME type and no content; if the request fails
         * the result stays null, which becomes onFolderCreateFailed.
         */
        protected File createFolder(Void... params) {
            File folderMetadata = null;
            try {
                File metadata = new File();
                if (!TextUtils.isEmpty(parentId)) {
                    metadata.setParents(Collections.singletonList(parentId));
                }
                metadata.setName(name);
                metadata.setMimeType("application/vnd.google-apps.folder");

                folderMetadata = drive.files().create(metadata).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return folderMetadata;
        }

        protected void deliverFolder(File folder) {
            super.onPostExecute(folder);
            if (callback != null) {
                if (folder != null) {
                    callback.onFolderCreated();
                } else {
                    callback.onFolderCreateFailed();
                }
            }
        }
    }

    private static class CreatePreviewLinkTask extends AsyncTask<Void, Void, String> {

        private final Drive drive;
        private final CloudFile file;
        private final DriveFilePreviewCallback callback;

        private CreatePreviewLinkTask(Drive drive, CloudFile file, DriveFilePreviewCallback callback) {
            this.drive = drive;
            this.file = file;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return createLink(voids);
        }

        @Override
        protected void onPostExecute(String link) {
            deliverLink(link);
        }

        /**
         * If the permission request throws, the link request is skipped and null is returned, so
         * deliverLink reports failure.
         */
        protected String createLink(Void... params) {
            String link = null;
            try {
                // Makes the file readable by anyone before its link is requested.
                Permission permission = new Permission()
                        .setType("anyone")
                        .setRole("reader");
                drive.permissions().create(file.getPath(), permission).execute();

                // The local variable hides the field, so this.file supplies the id; only
                // webViewLink is requested.
                File file = drive.files().get(this.file.getPath())
                        .setFields("webViewLink")
                        .execute();
                link = file.getWebViewLink();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return link;
        }

        protected void deliverLink(String link) {
            super.onPostExecute(link);
            if (callback != null) {
                // Empty and null links both count as failure.
                if (TextUtils.isEmpty(link)) {
                    callback.onPreviewFailed();
                } else {
                    callback.onPreviewReady(link);
                }
            }
        }
    }

    private static class LoadDriveInfo extends AsyncTask<Void, Void, Pair<About, IOException>> {

        private final Drive drive;
        private final GoogleDriveInfoCallback callback;

        LoadDriveInfo(Drive drive, GoogleDriveInfoCallback callback) {
            this.drive = drive;
            this.callback = callback;
        }

        @Override
        protected Pair<About, IOException> doInBackground(Void... params) {
            return loadAbout(params);
        }

        @Override
        protected void onPostExecute(Pair<About, IOException> about) {
            deliverAbout(about);
        }

        /**
         * Returns either the quota or the IOException in one Pair, never both. Only storageQuota
         * is requested, which is all that getDriveSize and getDriveUsage read.
         */
        protected Pair<About, IOException> loadAbout(Void... params) {
            Pair<About, IOException> about;
            try {
                about = Pair.create(
                        drive.about().get()
                                .setFields("storageQuota")
                                .execute(),
                        null);
            } catch (IOException e) {
                e.printStackTrace();
                about = Pair.create(null, e);
            }
            return about;
        }

        protected void deliverAbout(Pair<About, IOException> about) {
            super.onPostExecute(about);
            if (callback != null) {
                if (about.second != null) {
                    callback.onError(about.second);
                } else {
                    callback.onInfoLoaded(about.first);
                }
            }
        }
    }

    /**
     * An inner class, so it can store the page in the manager's fileList and log the manager out.
     */
    private class DefaultFilesCallback implements GoogleDriveFilesCallback {

        private final DriveFilesCallback callback;

        private DefaultFilesCallback(DriveFilesCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFilesLoaded(FileList fileList, List<CloudFile> files) {
            // Stored before the caller is notified, so hasMoreFiles is already current when the
            // caller's callback runs.
            GoogleCloudManager.this.fileList = fileList;
            if (callback != null) {
                callback.onFilesLoaded(files);
            }
        }

        @Override
        public void onError(IOException error) {
            // Only HTTP 401 logs out and clears the stored tokens; any other error keeps the
            // session and only reports failure.
            if (error instanceof HttpResponseException && ((HttpResponseException) error).getStatusCode() == 401) {
                GoogleCloudManager.this.logout();
            }
            if (callback != null) {
                callback.onFilesLoadFailed();
            }
        }
    }

    /**
     * The manager reads the authenticator's credential when built, so a stored session is picked
     * up at that moment.
     */
    public static class Builder {
        private final GoogleCloudAuthenticator authenticator;

        public Builder(GoogleCloudAuthenticator authenticator) {
            this.authenticator = authenticator;
        }

        public GoogleCloudManager build() {
            return new GoogleCloudManager(authenticator);
        }
    }

}
