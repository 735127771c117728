// Stand-in for com.onedrive.sdk.extensions.Folder (the folder facet of an Item) of the OneDrive SDK 1.x.
package com.onedrive.sdk.extensions;

public class Folder {
}
