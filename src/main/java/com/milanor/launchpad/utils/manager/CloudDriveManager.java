/*
 * Connects the CloudManager contract to a drive web API, sending each operation as a Volley
 * request, or an UploadRequest with an OkHttp callback for uploads, that carries the user's GWS
 * token and the drive location as headers. Listing uses a strategy picked by location: the cloud
 * strategy first fetches custom folder names for the root level, then lists the root and renames
 * matching folders. Download and preview both start by fetching file details to get a direct URL.
 * Results are reported back through the callback the caller passes in.
 */
package com.milanor.launchpad.utils.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.launchpad.callback.DownloadFileCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.parser.CloudDriveFileDetailsParser;
import com.milanor.launchpad.http.parser.CloudDriveNamesParser;
import com.milanor.launchpad.http.parser.CloudFileListParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.http.upload.UploadRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.model.drive.cloudDrive.CloudDriveFile;
import com.milanor.launchpad.model.drive.cloudDrive.CloudDriveFileListResponse;
import com.milanor.launchpad.model.drive.cloudDrive.CloudDriveNamesResponse;
import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFile;
import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFileDetailsResponse;
import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFileListResponse;
import com.milanor.launchpad.model.drive.cloudDrive.SchoolNetworkFile;
import com.milanor.launchpad.model.drive.cloudDrive.SchoolNetworkFileListResponse;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CloudDriveManager implements CloudManager {

    private final RequestQueue requestQueue;
    private final DownloadManager downloadManager;
    private final User user;
    /**
     * Drive location sent as the location header on each request; the value cloud also selects the
     * cloud listing strategy, and any other value selects the school network one.
     */
    private final String location;

    public CloudDriveManager(RequestQueue requestQueue, DownloadManager downloadManager, User user, String location) {
        this.requestQueue = requestQueue;
        this.downloadManager = downloadManager;
        this.user = user;
        this.location = location;
    }

    @Override
    public void authenticate(Activity activity, AuthenticationCallback callback) {

    }

    @Override
    public void logout() {

    }

    @Override
    public boolean isAuthenticated() {
        // The user counts as signed in to the drive when the GWS token is neither null nor empty;
        // TextUtils.isEmpty treats both the same.
        return !TextUtils.isEmpty(user.getGWSToken());
    }

    @Override
    public void loadFiles(CloudFile folder, DriveFilesCallback callback) {
        FileLoadStrategy fileLoadStrategy;

        // Calling equals on the literal keeps a null location from throwing and sends it to the
        // school network strategy. A fresh strategy is built per call, so fetched custom names are
        // not kept between listings.
        if ("cloud".equals(location))
            fileLoadStrategy = new CloudDriveFileLoadStrategy(requestQueue, callback, user.getRoleLevel());
        else
            fileLoadStrategy = new SchoolNetworkFileLoadStrategy(requestQueue, callback, user.getRoleLevel());

        fileLoadStrategy.load(folder);
    }

    @Override
    public void loadMoreFiles(DriveFilesCallback callback) {

    }

    @Override
    public boolean hasMoreFiles() {
        return false;
    }

    @Override
    public void downloadFile(final CloudFile file, final DriveFileDownloadCallback callback) {
        // Downloading takes two requests: file details first for the direct URL, then the download
        // manager fetches that URL under the cloud file's name.
        fetchFileDetails(file, new CloudDriveFileDetailsCallback() {
            @Override
            public void onSuccess(GenericDriveFileDetailsResponse response) {
                downloadManager.startDownload(response.getDirectUrl(), file.getName(), new DownloadFileCallback() {
                    @Override
                    public void onFileDownloaded(File file) {
                        // This file is the downloaded local file, shadowing the cloud file; a null
                        // value means the download produced nothing and is reported as a failure.
                        if (file != null)
                            callback.onDownloadSucceeded(file);
                        else
                            callback.onDownloadFailed();
                    }
                });
            }

            @Override
            public void onError() {
                callback.onDownloadFailed();
            }
        });
    }

    @Override
    public void uploadFile(CloudFile folder, String fileName, InputStream inputStream, final DriveFileUploadCallback callback) {
        // The upload sends its metadata as HTTP headers rather than form fields, and the target
        // folder goes by its path as folderId.
        Map<String, String> headers = new HashMap<>();

        headers.put("token", user.getGWSToken());
        headers.put("location", location);
        headers.put("folderId", folder.getPath());
        headers.put("filename", fileName);

        new UploadRequest()
                .setUrl("https://apinet.portal.example/clouddrive/file")
                .setHeaders(headers)
                .setStream(inputStream)
                .setFileName(fileName)
                .setCallback(new Callback() {
                    // Results are posted through a handler on the main looper, so the caller's
                    // callback runs on the main thread whichever thread invokes this OkHttp
                    // callback.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        if (callback != null)
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onUploadFailed();
                                }
                            });
                    }

                    @Override
                    public void onResponse(Call call, Response response)

                    {
                        // A null or non-2xx response counts as a failure; OkHttp's isSuccessful
                        // accepts codes 200 to 299.
                        if (callback != null)
                            if (response == null || !response.isSuccessful()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onUploadFailed();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onUploadSucceeded();
                                    }
                                });
                            }
                        // The response is closed even when there is no caller callback, releasing
                        // its body and connection.
                        if (response != null)
                            response.close();
                    }

                }).upload();
    }

    @Override
    public void renameFile(CloudFile file, String fileName, final DriveFileRenameCallback callback) {
        // Files and folders use separate endpoints; the same choice decides which id and name
        // headers follow.
        String url = file.isFile() ? "https://apinet.portal.example/clouddrive/file" : "https://apinet.portal.example/clouddrive/folder";

        ApiRequest<BaseResponse> request = new ApiRequest<>(Request.Method.PUT, url, new RequestListener<BaseResponse>() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null)
                    callback.onRenameFailed();
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (callback != null)
                    callback.onRenameSucceeded();

            }
        }, new BaseResponseParser());

        request.addHeader("token", user.getGWSToken());

        // Files send fileid with the new name passed through FileUtil.getBaseName, folders send
        // folderId with it passed through FileUtil.getFileName.
        if (file.isFile()) {
            request.addHeader("fileid", file.getPath());
            request.addHeader("filename", FileUtil.getBaseName(fileName));
        } else {
            request.addHeader("folderId", file.getPath());
            request.addHeader("foldername", FileUtil.getFileName(fileName));
        }

        request.addHeader("location", location);

        // Caching is turned off so a repeated request always reaches the server instead of being
        // answered from Volley's cache.
        request.setShouldCache(false);

        requestQueue.add(request);
    }

    @Override
    public void deleteFile(CloudFile file, final DriveFileDeleteCallback callback) {
        String url = file.isFile() ? "https://apinet.portal.example/clouddrive/file" : "https://apinet.portal.example/clouddrive/folder";

        ApiRequest<BaseResponse> request = new ApiRequest<>(Request.Method.DELETE, url, new RequestListener<BaseResponse>() {

            @Override
            public void onError(VolleyError error) {
                if (callback != null)
                    callback.onDeleteFailed();
            }

            @Override
            public void onResponse(BaseResponse response) {
                // A parsed response alone is not success: only status 1 reports deletion, and any
                // other status reports failure.
                if (callback != null)
                    if (response.getStatus() == 1)
                        callback.onDeleteSucceeded();
                    else
                        callback.onDeleteFailed();
            }
        }, new BaseResponseParser());

        request.addHeader("token", user.getGWSToken());

        request.addHeader("location", location);

        if (file.isFile()) {
            request.addHeader("fileid", file.getPath());
        } else {
            request.addHeader("folderId", file.getPath());
        }

        requestQueue.add(request);
    }

    @Override
    public void createFolder(CloudFile parent, String folderName, final DriveFolderCreateCallback callback) {
        ApiRequest<BaseResponse> request = new ApiRequest<>(Request.Method.POST, "https://apinet.portal.example/clouddrive/folder", new RequestListener<BaseResponse>() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null)
                    callback.onFolderCreateFailed();
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (callback != null)
                    callback.onFolderCreated();
            }
        }, new BaseResponseParser());

        request.addHeader("token", user.getGWSToken());

        // Without a parent the folderId header is left out altogether.
        if (parent != null)
            request.addHeader("folderId", parent.getPath());
        request.addHeader("foldername", folderName);
        request.addHeader("location", location);
        request.setShouldCache(false);

        requestQueue.add(request);
    }

    @Override
    public void loadPreview(CloudFile file, final DriveFilePreviewCallback callback) {
        fetchFileDetails(file, new CloudDriveFileDetailsCallback() {
            @Override
            public void onSuccess(GenericDriveFileDetailsResponse response) {
                // An empty or null direct URL in the details counts as a preview failure rather
                // than being handed on.
                if (callback != null)
                    if (!TextUtils.isEmpty(response.getDirectUrl()))
                        callback.onPreviewReady(response.getDirectUrl());
                    else
                        callback.onPreviewFailed();
            }

            @Override
            public void onError() {
                if (callback != null)
                    callback.onPreviewFailed();
            }
        });
    }

    @Override
    public long getDriveSize() {
        return 0;
    }

    @Override
    public long getDriveUsage() {
        return 0;
    }

    /**
     * Shared by download and preview: a GET for one file's details, identified by its path in the
     * fileid header, answered through the private callback below.
     */
    private void fetchFileDetails(CloudFile file, final CloudDriveFileDetailsCallback callback) {
        ApiRequest<GenericDriveFileDetailsResponse> request = new ApiRequest<>(Request.Method.GET, "https://apinet.portal.example/clouddrive/file", new RequestListener<GenericDriveFileDetailsResponse>() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null)
                    callback.onError();
            }

            @Override
            public void onResponse(GenericDriveFileDetailsResponse response) {
                if (callback != null)
                    callback.onSuccess(response);
            }
        }, new CloudDriveFileDetailsParser());

        request.addHeader("token", user.getGWSToken());
        request.addHeader("location", location);
        request.addHeader("fileid", file.getPath());
        request.setShouldCache(false);

        requestQueue.add(request);
    }

    /**
     * Internal two-way result for fetchFileDetails, letting each caller decide how details or an
     * error map onto its own callback type.
     */
    private interface CloudDriveFileDetailsCallback {
        void onSuccess(GenericDriveFileDetailsResponse response);

        void onError();
    }

    /**
     * One listing strategy per loadFiles call; load starts the request and the strategy itself
     * reports to the DriveFilesCallback.
     */
    private interface FileLoadStrategy {
        void load(CloudFile folder);
    }

    /**
     * Generic listing: F is the file type and R the list response the parser builds from the class
     * token. The strategy is its own RequestListener, so each instance serves one request flow.
     */
    private abstract class BaseFileLoadStrategy<F extends GenericDriveFile, R extends GenericDriveFileListResponse<F>> implements RequestListener<R>, FileLoadStrategy {

        final RequestQueue requestQueue;
        final DriveFilesCallback callback;

        private final Class<R> clazz;
        /**
         * Role level of the signed-in user, copied onto every listed file before the list is
         * handed out.
         */
        private final int roleLevel;

        BaseFileLoadStrategy(RequestQueue requestQueue, DriveFilesCallback callback, Class<R> clazz, int roleLevel) {
            this.requestQueue = requestQueue;
            this.callback = callback;
            this.clazz = clazz;
            this.roleLevel = roleLevel;
        }

        @Override
        public void load(CloudFile folder) {
            // A null folder means the root level, which has its own endpoint and no folderId
            // header.
            String url = folder == null ? "https://apinet.portal.example/clouddrive/rootlevel" : "https://apinet.portal.example/clouddrive/folder";

            ApiRequest<R> request = new ApiRequest<>(Request.Method.GET, url, this, new CloudFileListParser(clazz));

            request.addHeader("token", user.getGWSToken());

            if (folder != null)
                request.addHeader("folderId", folder.getPath());

            request.addHeader("location", location);

            request.setShouldCache(false);

            requestQueue.add(request);
        }

        @Override
        public void onError(VolleyError error) {
            if (callback != null)
                callback.onFilesLoadFailed();
        }

        @Override
        public void onResponse(R response) {
            List<F> filesList = response.getFiles();

            // A response without a file list is treated as a failed load through onError with a
            // null error; an empty list still counts as success.
            if (filesList == null)
                onError(null);
            else {
                // Each file is stamped with the user's role level, then the list is copied into a
                // CloudFile list for the callback.
                for (F file : filesList)
                    file.setUserRoleLevel(roleLevel);

                if (callback != null)
                    callback.onFilesLoaded(new ArrayList<CloudFile>(filesList));
            }
        }
    }

    /**
     * Cloud listing: for the root level it first fetches a map of custom names, then lists the
     * root and renames folders whose folder type has an entry.
     */
    private class CloudDriveFileLoadStrategy extends BaseFileLoadStrategy<CloudDriveFile, CloudDriveFileListResponse> {

        /**
         * Folder type to display name, set by the names response; it stays null until that
         * response arrives, and names are then left as the server sent them.
         */
        private Map<String, String> customNames;

        /**
         * Folder to list once the names arrive; it is only set on the root path, where it is
         * always null.
         */
        private CloudFile pendingFile;

        CloudDriveFileLoadStrategy(RequestQueue requestQueue, DriveFilesCallback callback, int roleLevel) {
            super(requestQueue, callback, CloudDriveFileListResponse.class, roleLevel);
        }

        @Override
        public void load(CloudFile folder) {
            if (folder == null) {
                pendingFile = folder;

                // custom folder names are fetched before the root level is listed
                ApiRequest<CloudDriveNamesResponse> request = new ApiRequest<>(Request.Method.GET, "https://nodeapi.portal.example/clouddrive/customnames", new CloudDriveNamesListener(), new CloudDriveNamesParser());

                // Unlike the listing requests, the names request carries the GWSTOKEN header.
                requestQueue.add(request.enableAuthToken());
            } else
                super.load(folder);
        }

        @Override
        public void onResponse(CloudDriveFileListResponse response) {
            // Renaming happens before the base class stamps role levels and hands the list on;
            // with customNames mapping home to My files, a file of folder type home is shown as My
            // files.
            if (customNames != null && response.getFiles() != null) {
                for (CloudDriveFile file : response.getFiles()) {
                    if (customNames.containsKey(file.getFolderType()))
                        file.setName(customNames.get(file.getFolderType()));
                }
            }

            super.onResponse(response);
        }

        class CloudDriveNamesListener implements RequestListener<CloudDriveNamesResponse> {

            @Override
            public void onError(VolleyError error) {
                // A failed names request fails the whole listing, and the root is then never
                // requested.
                if (callback != null)
                    callback.onFilesLoadFailed();
            }

            @Override
            public void onResponse(CloudDriveNamesResponse response) {
                customNames = response.getNames();

                // Calling the base load directly skips this class's override, which would
                // otherwise see the null folder and request the names again, looping.
                CloudDriveFileLoadStrategy.super.load(pendingFile);
            }
        }
    }

    /**
     * School network listing uses the base behaviour unchanged, with its own file and response
     * types.
     */
    private class SchoolNetworkFileLoadStrategy extends BaseFileLoadStrategy<SchoolNetworkFile, SchoolNetworkFileListResponse> {

        SchoolNetworkFileLoadStrategy(RequestQueue requestQueue, DriveFilesCallback callback, int roleLevel) {
            super(requestQueue, callback, SchoolNetworkFileListResponse.class, roleLevel);
        }
    }
}
