// Stand-in for com.onedrive.sdk.extensions.Quota of the OneDrive SDK 1.x (sizes in bytes).
package com.onedrive.sdk.extensions;

public class Quota {

    public Long total;

    public Long used;
}
