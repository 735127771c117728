// Stand-in for com.onedrive.sdk.extensions.DriveRequestBuilder / DriveRequest of the OneDrive SDK 1.x:
// the drive is a local folder; item ids are paths relative to it ("" is the root).
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.DefaultExecutors;
import com.onedrive.sdk.concurrency.ICallback;

import java.io.File;

public class DriveRequestBuilder {

    private final File root;

    DriveRequestBuilder(File root) {
        this.root = root;
    }

    public ItemRequestBuilder getRoot() {
        return new ItemRequestBuilder(this, root);
    }

    public ItemRequestBuilder getItems(String id) {
        return new ItemRequestBuilder(this, new File(root, id));
    }

    public DriveRequestBuilder buildRequest() {
        return this;
    }

    public void get(ICallback<Drive> callback) {
        DefaultExecutors.perform(new DefaultExecutors.Work<Drive>() {
            @Override
            public Drive run() {
                Drive drive = new Drive();
                drive.quota = new Quota();
                drive.quota.used = sizeOf(root);
                // Only the quota is filled in. Its total is the bytes the files use plus the free
                // space on the device's disk, so 3 MB used with 1 GB free gives about 1.003 GB,
                // not the account's storage allotment that OneDrive reports.
                drive.quota.total = drive.quota.used + root.getUsableSpace();
                return drive;
            }
        }, callback);
    }

    Item toItem(File file) {
        Item item = new Item();
        item.id = file.getAbsolutePath().substring(root.getAbsolutePath().length()).replaceFirst("^/+", "");
        item.name = file.getName();
        if (file.isDirectory()) {
            item.folder = new Folder();
        } else {
            item.file = new Item.File();
        }
        return item;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
