package com.milanor.launchpad.http.upload;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builder for a single multipart file upload over OkHttp. url, stream, headers and callback must
 * all be set before upload().
 */
public class UploadRequest {
    private String url;
    private String fileName;
    private InputStream stream;
    private Callback callback;
    private Map<String, String> headers;

    public UploadRequest setStream(InputStream stream) {
        this.stream = stream;
        return this;
    }

    public UploadRequest setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public UploadRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public UploadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Runs asynchronously; the result or failure comes only through the callback.
     */
    public void upload() {
        final RequestBody streamLoaderBody = new InputStreamRequestBody(stream, "application/octet-stream");
        
        final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("buffer", fileName, streamLoaderBody);

        MultipartBody requestBody = bodyBuilder.build();

        final Request request = new Request.Builder()
                .headers(Headers.of(headers))
                .url(url)
                .post(requestBody)
                .build();

        // Builds a new client on every upload, so no connection pool or settings are shared with
        // other uploads.
        final OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(callback);
    }
}
