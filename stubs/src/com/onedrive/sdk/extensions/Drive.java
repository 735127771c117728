// Stand-in for com.onedrive.sdk.extensions.Drive of the OneDrive SDK 1.x.
package com.onedrive.sdk.extensions;

public class Drive {

    public Quota quota;
}
