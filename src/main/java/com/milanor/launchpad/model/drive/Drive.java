/*
 * Lists the storage sources the app can show, each tied to resource ids for its name, flat icon,
 * selector icon and background color. CLOUD_DRIVE and SCHOOL_NETWORK carry -1 in place of a
 * selector icon.
 */
package com.milanor.launchpad.model.drive;

import com.milanor.ausd.android.R;

public enum Drive {
    CLOUD_DRIVE(R.string.cloud_drive, R.drawable.ic_cloud_drive, -1, R.color.cload_drive_background),
    SCHOOL_NETWORK(R.string.school_network, R.drawable.ic_school_network, -1, R.color.school_network_background),
    GOOGLE_DRIVE(R.string.google_drive, R.drawable.ic_google_drive, R.drawable.ic_drive_google_selector, R.color.google_drive_background),
    DROPBOX(R.string.dropbox, R.drawable.ic_dropbox, R.drawable.ic_drive_dropbox_selector, R.color.dropbox_background),
    ONE_DRIVE(R.string.one_drive, R.drawable.ic_one_drive, R.drawable.ic_drive_one_drive_selector, R.color.one_drive_background);

    private final int nameResId;
    private final int flatIconResId;
    private final int selectorIconResId;
    private final int backgroundResId;

    Drive(int nameResId, int flatIconResId, int selectorIconResId, int backgroundResId) {
        this.nameResId = nameResId;
        this.flatIconResId = flatIconResId;
        this.selectorIconResId = selectorIconResId;
        this.backgroundResId = backgroundResId;
    }

    /**
     * Returns exactly the three constants that have a real selector icon, in the order
     * GOOGLE_DRIVE, DROPBOX, ONE_DRIVE. A new array is built on every call, so callers may change
     * it freely.
     */
    public static Drive[] getManageServices() {
        return new Drive[]{Drive.GOOGLE_DRIVE, Drive.DROPBOX, Drive.ONE_DRIVE};
    }

    /**
     * Returns -1 for CLOUD_DRIVE and SCHOOL_NETWORK, so check the value before using it as a
     * resource id.
     */
    public int getSelectorIconResId() {
        return selectorIconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getFlatIconResId() {
        return flatIconResId;
    }
}
