/*
 * Lets the user browse the folders of a drive to pick where a file should be copied, then copies
 * it in two asynchronous steps. Paste downloads the source file from its own drive, and on success
 * uploads the downloaded file into the folder being shown. Each folder level is a new instance
 * that carries the same copy source in its arguments. A finished upload closes the whole activity.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.drive.CopyDriveFile;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CopyFileListFragment extends FileListFragment {

	private CopyDriveFile copyFile;

	public static Fragment newInstance(Drive drive, Parcelable copyFile,
	                                   CloudFile parentFile, boolean popBackStack) {
		Bundle args = new Bundle();
		args.putSerializable("drive", drive);
		args.putParcelable("parent_file", parentFile);
		// A null source simply leaves copy_file out, so onCreate reads null for it.
		if (copyFile != null) {
			args.putParcelable("copy_file", copyFile);
		}

		Fragment result = new CopyFileListFragment();
		result.setArguments(args);

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		copyFile = getArguments().getParcelable("copy_file");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_paste, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Paste is always allowed on drives other than CLOUD_DRIVE and SCHOOL_NETWORK. On those
		// two it needs a current folder that allows uploads, so at their root (parentFile null)
		// the item is hidden.
		boolean canPaste = !(drive == Drive.CLOUD_DRIVE || drive == Drive.SCHOOL_NETWORK)
				|| (parentFile != null && parentFile.canUpload());
		menu.findItem(R.id.paste_menu).setVisible(canPaste);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.paste_menu:
				showProgress();
				download(copyFile.getDrive(), copyFile.getCloudFile(),
						new CopyFileDownloadCallback());
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public void onFileClick(CloudFile file) {
		// Files are ignored here; only folders can be opened as further paste destinations.
		if (!file.isFile()) {
			replaceFragment(newInstance(drive, copyFile, file, true));
		}
	}

	@Override
	public boolean areFileOperationsEnabled() {
		return false;
	}

	private class CopyFileDownloadCallback implements DriveFileDownloadCallback {
		@Override
		public void onDownloadSucceeded(File file) {
			try {
				showProgress();
				// The downloaded file's own name becomes the new file's name in the current
				// folder. A file that cannot be opened is reported as a download error.
				upload(drive, parentFile, file.getName(), new FileInputStream(file),
						new CopyFileUploadCallback());
			} catch (FileNotFoundException e) {
				dismissProgress();

				showToastResource(R.string.download_error);
			}
		}

		@Override
		public void onDownloadFailed() {
			dismissProgress();

			showToastResource(R.string.download_error);
		}
	}

	private class CopyFileUploadCallback implements DriveFileUploadCallback {
		@Override
		public void onUploadSucceeded() {
			dismissProgress();

			getActivity().finish();
		}

		@Override
		public void onUploadFailed() {
			dismissProgress();

			showToastResource(R.string.upload_error);
		}
	}
}
