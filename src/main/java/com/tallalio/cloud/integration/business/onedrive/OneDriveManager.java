/*
 * Implements the CloudManager file operations (listing, paging, download, upload, rename, delete,
 * folder creation and preview links) on the OneDrive client held by OneDriveAuthenticator. Each
 * operation sends an asynchronous SDK request and maps its success or failure onto the matching
 * app callback, skipping a null callback. Drive quota is loaded once a client exists: right away
 * if already logged in, after an interactive authenticate(), or when the silent login posts its
 * event on the bus. Paging uses one shared cursor that every loaded page overwrites. Downloads are
 * copied to the download directory by an AsyncTask off the main thread.
 */
package com.tallalio.cloud.integration.business.onedrive;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.common.eventbus.Subscribe;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Drive;
import com.onedrive.sdk.extensions.Folder;
import com.onedrive.sdk.extensions.IItemCollectionPage;
import com.onedrive.sdk.extensions.IItemCollectionRequestBuilder;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.Permission;
import com.onedrive.sdk.extensions.Quota;
import com.tallalio.cloud.integration.business.EventBusManager;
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
import com.tallalio.cloud.integration.model.event.OneDriveAuthenticationEvent;
import com.tallalio.cloud.integration.model.onedrive.OneDriveFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of class to handle file related operations with OneDrive API.
 */
public class OneDriveManager implements CloudManager {

    private final OneDriveAuthenticator authenticator;

    /**
     * Null until the drive request in loadQuota succeeds; getDriveSize and getDriveUsage report 0
     * meanwhile.
     */
    private Quota quota;
    /**
     * Cursor for the next page of the most recent listing; null before any listing or once the
     * last page has been reached.
     */
    private IItemCollectionRequestBuilder nextPageRequest;

    private OneDriveManager(OneDriveAuthenticator authenticator) {
        this.authenticator = authenticator;

        // If the silent login has not finished yet, the manager waits for its
        // OneDriveAuthenticationEvent instead, because loadQuota needs a non-null client.
        if (authenticator.isLoggedIn()) {
            loadQuota(authenticator.getClient());
        } else {
            EventBusManager.getInstance().register(this);
        }
    }

    @Override
    public void authenticate(Activity activity, AuthenticationCallback callback) {
        // Interactive login reports through the callback and posts no event, so quota is loaded
        // here rather than in onEvent.
        authenticator.login(activity, new AuthenticationCallback() {
            @Override
            public void onAuthenticationFailed() {
                if (callback != null) {
                    callback.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthenticationEndedWithoutTokens() {
                if (callback != null) {
                    callback.onAuthenticationEndedWithoutTokens();
                }
            }

            @Override
            public void onAuthenticatedWithTokens(String... tokens) {
                // The authenticator stores the client before calling back, so getClient() is
                // non-null here.
                loadQuota(authenticator.getClient());

                if (callback != null) {
                    callback.onAuthenticatedWithTokens(tokens);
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
        return authenticator.isLoggedIn();
    }

    @Override
    public void loadFiles(CloudFile folder, DriveFilesCallback callback) {
        // One handler serves each request: it delivers the files and also updates the shared
        // paging cursor.
        OneDriveFilesCallback onItemsLoaded = new OneDriveFilesCallback(callback);

        // A null folder means the drive root; otherwise the folder's path is used as its item id.
        // Like every operation below, this needs a logged-in client, since getClient() returns
        // null before that.
        if (folder == null) {
            authenticator.getClient().getDrive().getRoot().getChildren().buildRequest().get(
                    onItemsLoaded);
        } else {
            authenticator.getClient().getDrive().getItems(folder.getPath())
                    .getChildren().buildRequest().get(onItemsLoaded);
        }
    }

    @Override
    public void loadMoreFiles(DriveFilesCallback callback) {
        // Needs a prior page with a next link; check hasMoreFiles() first, since nextPageRequest is
        // null otherwise.
        nextPageRequest.buildRequest().get(new OneDriveFilesCallback(callback));
    }

    @Override
    public boolean hasMoreFiles() {
        return nextPageRequest != null;
    }

    @Override
    public void downloadFile(final CloudFile file, final DriveFileDownloadCallback callback) {
        // The SDK hands over the content stream, and the DownloadTask closes it once copying ends.
        authenticator.getClient().getDrive().getItems(file.getPath()).getContent().buildRequest()
                .get(new ICallback<InputStream>() {
                    @Override
                    public void success(InputStream response) {
                        onStreamLoaded(response);
                    }

                    public void onStreamLoaded(InputStream stream) {
                        // The copy moves to a background thread, and its result returns through
                        // onPostExecute.
                        new DownloadTask(file.getName(), stream, callback).execute();
                    }

                    @Override
                    public void failure(ClientException error) {
                        if (callback != null) {
                            callback.onDownloadFailed();
                        }
                    }
                });
    }

    @Override
    public void renameFile(CloudFile file, String newName, final DriveFileRenameCallback callback) {
        Item item = new Item();
        // Only the name is filled in on the patch body, so the item carries no other changes.
        item.name = newName;

        authenticator.getClient().getDrive().getItems(file.getPath()).buildRequest().patch(item,
                new ICallback<Item>() {
                    @Override
                    public void success(Item response) {
                        onItemRenamed(response);
                    }

                    public void onItemRenamed(Item response) {
                        if (callback != null) {
                            callback.onRenameSucceeded();
                        }
                    }

                    @Override
                    public void failure(ClientException error) {
                        if (callback != null) {
                            callback.onRenameFailed();
                        }
                    }
                });
    }

    @Override
    public void deleteFile(CloudFile file, final DriveFileDeleteCallback callback) {
        authenticator.getClient().getDrive().getItems(file.getPath())
                .buildRequest().delete(new ICallback<Void>() {
            @Override
            public void success(Void response) {
                onDeleted(response);
            }

            public void onDeleted(Void response) {
                if (callback != null) {
                    callback.onDeleteSucceeded();
                }
            }

            @Override
            public void failure(ClientException error) {
                if (callback != null) {
                    callback.onDeleteFailed();
                }
            }
        });
    }

    @Override
    public void uploadFile(CloudFile folder, final String filename,
                           final InputStream stream, final DriveFileUploadCallback callback) {
        // Built once and shared by both the root and the folder branch below.
        ICallback<Item> onItemUploaded = new ICallback<Item>() {
            @Override
            public void success(Item response) {
                onItemUploaded(response);
            }

            public void onItemUploaded(Item response) {
                if (callback != null) {
                    callback.onUploadSucceeded();
                }
            }

            @Override
            public void failure(ClientException error) {
                if (callback != null) {
                    callback.onUploadFailed();
                }
            }
        };

        if (folder == null) {
            // The filename takes the place of a child id, so the request names the new file under
            // the parent and PUTs the stream as its content; a null folder targets the root.
            authenticator.getClient().getDrive().getRoot().getChildren().byId(filename).getContent()
                    .buildRequest().put(stream, onItemUploaded);
        } else {
            authenticator.getClient().getDrive().getItems(folder.getPath()).getChildren().byId(
                    filename).getContent().buildRequest().put(stream, onItemUploaded);
        }
    }

    @Override
    public void createFolder(CloudFile folder, String newFolderName,
                             final DriveFolderCreateCallback callback) {
        Item newFolder = new Item();
        newFolder.name = newFolderName;
        // Setting the folder facet is what makes the posted item a folder rather than a file.
        newFolder.folder = new Folder();

        ICallback<Item> onFolderCreated = new ICallback<Item>() {
            @Override
            public void success(Item response) {
                onFolderItemCreated(response);
            }

            public void onFolderItemCreated(Item response) {
                if (callback != null) {
                    callback.onFolderCreated();
                }
            }

            @Override
            public void failure(ClientException error) {
                if (callback != null) {
                    callback.onFolderCreateFailed();
                }
            }
        };

        if (folder == null) {
            authenticator.getClient().getDrive().getRoot().getChildren().buildRequest().
                    post(newFolder, onFolderCreated);
        } else {
            authenticator.getClient().getDrive().getItems(folder.getPath()).getChildren()
                    .buildRequest().post(newFolder, onFolderCreated);
        }
    }

    @Override
    public void loadPreview(CloudFile file, final DriveFilePreviewCallback callback) {
        // Asks OneDrive to create a view-type sharing link and passes its web URL to the caller,
        // so the file gains a share link as a side effect.
        authenticator.getClient().getDrive().getItems(file.getPath()).getCreateLink("view")
                .buildRequest().post(new ICallback<Permission>() {
            @Override
            public void success(Permission response) {
                onPermission(response);
            }

            public void onPermission(Permission response) {
                if (callback != null) {
                    callback.onPreviewReady(response.link.webUrl);
                }
            }

            @Override
            public void failure(ClientException error) {
                if (callback != null) {
                    callback.onPreviewFailed();
                }
            }
        });
    }

    @Override
    public long getDriveSize() {
        // Example: before loadQuota succeeds, or after its request failed, this returns 0.
        return quota != null ? quota.total : 0;
    }

    @Override
    public long getDriveUsage() {
        return quota != null ? quota.used : 0;
    }

    /** Load the Quota information for this OneDrive client. */
    private void loadQuota(IOneDriveClient client) {
        client.getDrive().buildRequest().get(new ICallback<Drive>() {
            @Override
            public void success(Drive response) {
                onDriveLoaded(response);
            }

            public void onDriveLoaded(Drive response) {
                // Only the quota is kept from the drive response.
                quota = response.quota;
            }

            @Override
            public void failure(ClientException error) {
                // A failed drive request logs out, so isAuthenticated() turns false and the user
                // has to sign in again.
                logout();
            }
        });
    }

    @Subscribe
    public void onEvent(OneDriveAuthenticationEvent event) {
        // Unregistering first means only the first authentication event loads quota through this
        // path.
        EventBusManager.getInstance().unregister(this);
        loadQuota(event.getClient());
    }

    /** Handler for ICallback events from item collection page request. */
    private class OneDriveFilesCallback implements ICallback<IItemCollectionPage> {

        private DriveFilesCallback callback;

        private OneDriveFilesCallback(DriveFilesCallback callback) {
            this.callback = callback;
        }

        @Override
        public void success(IItemCollectionPage response) {
            handlePage(response);
        }

        public void handlePage(IItemCollectionPage page) {
            // Each item is wrapped as a OneDriveFile, in page order.
            List<CloudFile> files = new ArrayList<CloudFile>();

            for (Item item : page.getCurrentPage()) {
                files.add(new OneDriveFile(item));
            }

            // Each loaded page replaces the shared next-page cursor; a new loadFiles call resets
            // paging, and a last page leaves it null.
            nextPageRequest = page.getNextPage();

            if (callback != null) {
                callback.onFilesLoaded(files);
            }
        }

        @Override
        public void failure(ClientException error) {
            if (callback != null) {
                callback.onFilesLoadFailed();
            }
        }
    }

    /** Handler for file download in a background thread. */
    private static final class DownloadTask extends AsyncTask<Void, Void, Exception> {

        private File file;
        private InputStream stream;

        private DriveFileDownloadCallback callback;

        private DownloadTask(String filename, InputStream stream, DriveFileDownloadCallback
                callback) {
            // The local file keeps the cloud file's name inside Constants.downloadDirectory.
            this.file = new File(Constants.downloadDirectory, filename);
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            // The error is returned rather than thrown, so onPostExecute, which runs on the main
            // thread, can report it.
            Exception error = null;

            try {
                // If a file of that name already exists, createNewFile returns false without
                // throwing and FileOutputStream truncates it, so the download overwrites it.
                file.createNewFile();
                copyStream(stream, file);
            } catch (IOException e) {
                error = e;
            }

            return error;
        }

        @Override
        protected void onPostExecute(Exception error) {
            super.onPostExecute(error);

            if (callback != null) {
                if (error == null) {
                    // Hands the finished local File to the caller.
                    callback.onDownloadSucceeded(file);
                } else {
                    error.printStackTrace();
                    callback.onDownloadFailed();
                }
            }
        }

        private void copyStream(InputStream stream, File file) throws IOException {
            try (InputStream input = stream; OutputStream output = new FileOutputStream(file)) {
                // Example: a 10000-byte stream is copied as 4096, 4096 and 1808 bytes before read
                // returns -1.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    // A cancelled task returns leaving a partial file; both streams are closed on
                    // every path.
                    if (isCancelled()) {
                        return;
                    }

                    output.write(buffer, 0, read);
                }

                output.flush();
            }
        }
    }

    /** Implementation of OneDriveManager Builder class. */
    public static class Builder {

        private final OneDriveAuthenticator authenticator;

        public Builder(OneDriveAuthenticator authenticator) {
            this.authenticator = authenticator;
        }

        /**
         * Building registers the manager on the event bus when the authenticator is not yet logged
         * in, so the authenticator must already exist when the manager is built.
         */
        public OneDriveManager build() {
            return new OneDriveManager(authenticator);
        }
    }
}
