// Stand-in for com.onedrive.sdk.extensions.Permission (and SharingLink) of the OneDrive SDK 1.x.
package com.onedrive.sdk.extensions;

public class Permission {

    public SharingLink link;

    public static class SharingLink {

        public String webUrl;
    }
}
