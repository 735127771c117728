// Stand-in for com.onedrive.sdk.extensions.Item of the OneDrive SDK 1.x (only the fields the app uses).
package com.onedrive.sdk.extensions;

public class Item {

    public String id;

    public String name;

    /** File facet (com.onedrive.sdk.extensions.File in the SDK): set only on files. */
    public File file;

    /** Folder facet: set only on folders. */
    public Folder folder;

    public static class File {
    }
}
