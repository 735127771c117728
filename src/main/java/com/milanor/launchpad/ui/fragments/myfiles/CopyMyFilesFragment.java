/*
 * First step of copying a file: lists the available drives as MyFilesFragment does, and a tapped
 * drive opens its root as a paste destination (CopyFileListFragment), carrying the file to copy
 * that CopyFileActivity passed under "copy_file".
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import com.milanor.launchpad.model.drive.CopyDriveFile;
import com.milanor.launchpad.model.drive.Drive;

public class CopyMyFilesFragment extends MyFilesFragment {

    @Override
    public void onDriveClick(Drive drive) {
        CopyDriveFile copyFile = getArguments().getParcelable("copy_file");
        replaceFragment(CopyFileListFragment.newInstance(drive, copyFile, null, false));
    }
}
