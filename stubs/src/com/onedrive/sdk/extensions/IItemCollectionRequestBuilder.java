// Stand-in for com.onedrive.sdk.extensions.IItemCollectionRequestBuilder / IItemCollectionRequest of the
// OneDrive SDK 1.x: lists a folder's children in pages of 200 (by name) and creates folders in it.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.DefaultExecutors;
import com.onedrive.sdk.concurrency.ICallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IItemCollectionRequestBuilder {

    private static final int PAGE_SIZE = 200;

    private final DriveRequestBuilder drive;
    private final File folder;
    private final int skip;

    IItemCollectionRequestBuilder(DriveRequestBuilder drive, File folder, int skip) {
        this.drive = drive;
        this.folder = folder;
        this.skip = skip;
    }

    public ItemRequestBuilder byId(String id) {
        return new ItemRequestBuilder(drive, new File(folder, id));
    }

    /**
     * Returns this builder itself, whereas the SDK's buildRequest gives a separate
     * IItemCollectionRequest object.
     */
    public IItemCollectionRequestBuilder buildRequest() {
        return this;
    }

    public void get(ICallback<IItemCollectionPage> callback) {
        DefaultExecutors.perform(new DefaultExecutors.Work<IItemCollectionPage>() {
            @Override
            public IItemCollectionPage run() throws IOException {
                // Children are read from a local folder's files, not fetched from the OneDrive
                // service as in the SDK.
                File[] children = folder.listFiles();
                if (children == null) {
                    throw new FileNotFoundException(folder.getName());
                }
                Arrays.sort(children);
                int end = Math.min(children.length, skip + PAGE_SIZE);
                List<Item> items = new ArrayList<>();
                for (int i = skip; i < end; i++) {
                    items.add(drive.toItem(children[i]));
                }
                IItemCollectionRequestBuilder next = end < children.length
                        ? new IItemCollectionRequestBuilder(drive, folder, end) : null;
                return new IItemCollectionPage(items, next);
            }
        }, callback);
    }

    public void post(final Item item, ICallback<Item> callback) {
        DefaultExecutors.perform(new DefaultExecutors.Work<Item>() {
            @Override
            public Item run() throws IOException {
                File created = new File(folder, item.name);
                if (!created.mkdir()) {
                    throw new IOException("Cannot create " + item.name);
                }
                return drive.toItem(created);
            }
        }, callback);
    }
}
