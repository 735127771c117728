// Stand-in for com.onedrive.sdk.extensions.ItemRequestBuilder / ItemRequest, ItemStreamRequest(Builder) and
// CreateLinkRequest(Builder) of the OneDrive SDK 1.x, working on one file or folder of the local drive
// (put takes an InputStream here; the real SDK takes a byte[]).
package com.onedrive.sdk.extensions;

import android.net.Uri;

import com.onedrive.sdk.concurrency.DefaultExecutors;
import com.onedrive.sdk.concurrency.ICallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ItemRequestBuilder {

    private final DriveRequestBuilder drive;
    private final File target;

    ItemRequestBuilder(DriveRequestBuilder drive, File target) {
        this.drive = drive;
        this.target = target;
    }

    public IItemCollectionRequestBuilder getChildren() {
        return new IItemCollectionRequestBuilder(drive, target, 0);
    }

    public ItemStreamRequest getContent() {
        return new ItemStreamRequest();
    }

    public ItemRequest buildRequest() {
        return new ItemRequest();
    }

    /**
     * The type argument is ignored, so every link is the same, whereas OneDrive makes a view-only
     * or an editable sharing link on the web according to the type asked for.
     */
    public CreateLinkRequest getCreateLink(String type) {
        return new CreateLinkRequest();
    }

    private void checkExists() throws FileNotFoundException {
        if (!target.exists()) {
            throw new FileNotFoundException(target.getName());
        }
    }

    private static void deleteTree(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("Cannot delete " + file.getName());
        }
    }

    public class ItemRequest {

        /** Renames the item to item.name. */
        public void patch(final Item item, ICallback<Item> callback) {
            DefaultExecutors.perform(new DefaultExecutors.Work<Item>() {
                @Override
                public Item run() throws IOException {
                    checkExists();
                    // Only item.name is applied and any other field set on the item is ignored,
                    // while OneDrive's PATCH updates each field that is sent.
                    File renamed = new File(target.getParentFile(), item.name);
                    if (renamed.exists() || !target.renameTo(renamed)) {
                        throw new IOException("Cannot rename to " + item.name);
                    }
                    return drive.toItem(renamed);
                }
            }, callback);
        }

        public void delete(ICallback<Void> callback) {
            DefaultExecutors.perform(new DefaultExecutors.Work<Void>() {
                @Override
                public Void run() throws IOException {
                    checkExists();
                    // The item and everything under it are removed from disk for good, whereas
                    // OneDrive moves a deleted item to its recycle bin, from which it can be
                    // restored.
                    deleteTree(target);
                    return null;
                }
            }, callback);
        }
    }

    public class ItemStreamRequest {

        public ItemStreamRequest buildRequest() {
            return this;
        }

        public void get(ICallback<InputStream> callback) {
            DefaultExecutors.perform(new DefaultExecutors.Work<InputStream>() {
                @Override
                public InputStream run() throws IOException {
                    return new FileInputStream(target);
                }
            }, callback);
        }

        /** Creates or replaces the file with the stream's bytes. */
        public void put(final InputStream stream, ICallback<Item> callback) {
            DefaultExecutors.perform(new DefaultExecutors.Work<Item>() {
                @Override
                public Item run() throws IOException {
                    OutputStream output = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = stream.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                        }
                    } finally {
                        output.close();
                        stream.close();
                    }
                    return drive.toItem(target);
                }
            }, callback);
        }
    }

    public class CreateLinkRequest {

        public CreateLinkRequest buildRequest() {
            return this;
        }

        /** The link of the local drive is the file's own URI. */
        public void post(ICallback<Permission> callback) {
            DefaultExecutors.perform(new DefaultExecutors.Work<Permission>() {
                @Override
                public Permission run() throws IOException {
                    checkExists();
                    Permission permission = new Permission();
                    permission.link = new Permission.SharingLink();
                    permission.link.webUrl = Uri.fromFile(target).toString();
                    return permission;
                }
            }, callback);
        }
    }
}
