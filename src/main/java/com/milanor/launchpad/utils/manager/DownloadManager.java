/*
 * Downloads a URL to a file on a background thread and hands the result to a callback on the main
 * thread. startDownload builds a one-shot AsyncTask carrying the URL, file name and callback.
 * doInBackground streams the response into the download directory, and onPostExecute passes the
 * file, or null after an I/O failure, to the callback.
 */
package com.milanor.launchpad.utils.manager;

import android.os.AsyncTask;

import com.milanor.launchpad.callback.DownloadFileCallback;
import com.tallalio.cloud.integration.model.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    void startDownload(String url, String fileName, DownloadFileCallback callback) {
        // execute() is called without arguments, so the task reads its inputs from the fields set
        // in its constructor rather than from params.
        new DownloadFileAsyncTask(url, fileName, callback).execute();
    }


    private static class DownloadFileAsyncTask extends AsyncTask<String, Void, File> {

        private final String url;
        private final String fileName;
        private final DownloadFileCallback callback;

        private DownloadFileAsyncTask(String url, String fileName, DownloadFileCallback callback) {
            this.url = url;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(String... params) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

                // A connect or read that stalls longer than 30 seconds raises an IOException,
                // which ends in a null result.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);

                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.connect();

                File file = new File(Constants.downloadDirectory, fileName);
                // FileOutputStream creates the file or truncates an existing one of the same name
                // in the download directory.
                FileOutputStream out = new FileOutputStream(file);

                InputStream in = conn.getInputStream();

                byte[] buffer = new byte[1024];
                int read = 0;

                // Copies in 1 KiB chunks until read signals end of stream, and each write uses
                // only the bytes actually read.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }

                out.close();

                return file;
            }catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only after an IOException, and onPostExecute then passes this null to the
            // callback.
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            callback.onFileDownloaded(result);
        }
    }
}
