/*
 * Collects a target URL, a file stream, and optional headers and form fields through chained
 * setters. upload() then assembles them into one multipart POST and sends it asynchronously. The
 * Callback receives the outcome on OkHttp's threads, and upload() returns before the body is
 * written.
 */
package com.milanor.launchpad.http.upload;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builder for a single multipart file upload over OkHttp. url, stream and callback must be set
 * before upload(); headers and form params are optional.
 */
public class UploadRequest {
    private String url;
    private String fileName;
    private InputStream stream;
    private Callback callback;
    private Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();

    public UploadRequest setStream(InputStream stream) {
        this.stream = stream;
        return this;
    }

    public UploadRequest setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so changes the caller makes to it before
     * upload() are sent.
     */
    public UploadRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public UploadRequest addParams(Map<String, String> params) {
        // Entries are copied in, and a repeated key keeps the last value.
        this.params.putAll(params);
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

    public void upload() {
        final RequestBody streamLoaderBody = new InputStreamRequestBody(stream, "application/octet-stream");
        
        // The stream is sent as application/octet-stream under the form field "buffer", with
        // fileName as the part's filename.
        final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("buffer", fileName, streamLoaderBody);
        // Each extra field becomes a plain text part after the file part.
        for (Map.Entry<String, String> param : params.entrySet()) {
            bodyBuilder.addFormDataPart(param.getKey(), param.getValue());
        }

        MultipartBody requestBody = bodyBuilder.build();

        final Request request = new Request.Builder()
                .headers(Headers.of(headers))
                .url(url)
                .post(requestBody)
                .build();

        // A fresh client is built on every upload, so calls share no connection pool or settings.
        final OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(callback);
    }
}
