/*
 * Persists an app's saved-state Bundle to a file and records a History entry in HistoryDb so
 * loadBundle can restore the state later. A single lazily created instance resolves the storage
 * directory: app-specific external files when available, otherwise a folder on shared external
 * storage. The three save methods differ only in how the History is built. All of them hand off to
 * writeHistoryAsync, which creates the directory, marshals the Bundle through a Parcel and saves
 * the record on a background thread.
 */
package com.milanor.launchpad.utils.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;

import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.ssoapps.SsoExtension;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * An apps history manager. Used to write, save and load a history files.
 */
public class HistoryManager {
    /**
     * Holds the only instance; getInstance creates it on the first call, using the application
     * context.
     */
    private static HistoryManager instance;
    private static String storageDir;

    static {
        // Fallback path, used when the constructor finds no app-specific external directory.
        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LaunchpadAppHistory";
    }

    public static HistoryManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new HistoryManager(ctx.getApplicationContext());
        }
        return instance;
    }

    private HistoryManager(Context ctx) {
        final File f = ctx.getExternalFilesDir(null);
        if (f != null) {
            // Overwrites the static fallback, so every later save and bundle path uses the
            // app-specific directory.
            storageDir = f.getAbsolutePath() + File.separator + "LaunchpadAppHistory";
        }
    }

    public void saveHistory(History history, HistoryDb historyDb, Bundle data) {
        if (storageDir == null) {
            return;
        }

        // The existing history path is reused as the directory, so the caller's History must
        // already carry both a history path and a bundle path.
        final File file = new File(history.getHistoryPath());
        history.setBundlePath(history.getBundlePath());
        history.setHistoryPath(file.getAbsolutePath());

        writeHistoryAsync(file, history, historyDb, data);
    }

    public void saveSsoHistory(SsoExtension extension, HistoryDb historyDb, Bundle data) {
        if (storageDir == null) {
            return;
        }

        final File file = new File(storageDir, "" + extension.getAppId());
        // The bundle file sits inside a per-app directory named by the id: id 42 gives
        // storageDir/42/42, and storageDir/42 is the file built on the line above.
        final String bundlePath = String.format(Locale.ENGLISH, "%1$s/%2$d/%3$d", storageDir, extension.getAppId(), extension.getAppId());

        final History history = new History();
        history.setId(extension.getAppId());
        history.setAppName(extension.getName());
        history.setAppIcon(extension.getImage());
        history.setBundlePath(bundlePath);
        history.setHistoryPath(file.getAbsolutePath());

        writeHistoryAsync(file, history, historyDb, data);
    }

    public void saveAppHistory(AppModel app, HistoryDb historyDb, Bundle data) {
        if (storageDir == null) {
            return;
        }
        final File file = new File(storageDir, "" + app.getId());
        final String bundlePath = String.format(Locale.ENGLISH, "%1$s/%2$d/%3$d", storageDir, app.getId(), app.getId());

        final History h = new History();
        h.setId(app.getId());
        h.setAppName(app.getName());
        h.setAppIcon(app.getIcon());
        h.setBundlePath(bundlePath);
        h.setHistoryPath(file.getAbsolutePath());

        writeHistoryAsync(file, h, historyDb, data);
    }

    private void writeHistoryAsync(final File file, final History history, final HistoryDb historyDb, final Bundle data) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... voids) {
                // mkdirs creates the per-app directory so the bundle file inside it can be opened
                // for writing.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The Bundle is written before the record is saved. writeBundle only logs a failed
                // write, so the record is still saved.
                writeBundle(history.getBundlePath(), data);
                historyDb.save(history);

                return null;
            }
        }.execute();

    }

    private void writeBundle(String path, Bundle data) {
        try {
            final FileOutputStream outputStream = new FileOutputStream(new File(path));
            try {
                final Parcel parcel = Parcel.obtain();
                // Parcel marshalling turns the Bundle into raw bytes, and loadBundle reverses this
                // with unmarshall.
                data.writeToParcel(parcel, 0);
                outputStream.write(parcel.marshall());
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bundle loadBundle(History h) {
        String path = h.getBundlePath();
        Bundle data = null;
        final File file = new File(path);
        // The whole file is read into one array sized from its length. A missing file gives length
        // 0 and then a FileNotFoundException, so the method returns null.
        final int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            final BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();

            final Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // The read position must be reset to the start after unmarshall before readFromParcel
            // can decode the Bundle.
            parcel.setDataPosition(0);
            data = new Bundle();
            data.readFromParcel(parcel);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }
}
