/*
 * Asks for a folder name, starts creating it under a given parent on a given drive, and closes
 * right away. The outcome is announced only through EventBus events, which FileListFragment turns
 * into progress, a refresh or a dismissal.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.os.Bundle;

import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.events.FolderCreateFailedEvent;
import com.milanor.launchpad.model.events.FolderCreateStarted;
import com.milanor.launchpad.model.events.FolderCreatedEvent;
import com.milanor.launchpad.ui.dialogs.base.BaseCreateFolderDialog;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFolderCreateCallback;

import org.greenrobot.eventbus.EventBus;

public class DriveCreateFolderDialog extends BaseCreateFolderDialog {

	public static DriveCreateFolderDialog newInstance(Drive drive, CloudFile parentFile) {
		Bundle args = new Bundle();
		// The drive travels as its ordinal and is turned back with Drive.values(), so both sides
		// rely on the same enum order.
		args.putInt("drive", drive.ordinal());
		args.putParcelable("file", parentFile);

		DriveCreateFolderDialog result = new DriveCreateFolderDialog();
		result.setArguments(args);

		return result;
	}

	@Override
	protected void onTextConfirmed(String folderName) {
		Drive drive = Drive.values()[getArguments().getInt("drive")];
		CloudFile parentFile = getArguments().getParcelable("file");
		CloudManagerFactory.get(drive).createFolder(parentFile, folderName,
				new FolderCreateCallback());

		EventBus.getDefault().post(new FolderCreateStarted());

		dismiss();
	}

	/**
	 * Being a static class, the callback holds no reference to the dialog, which is already
	 * dismissed when the result arrives.
	 */
	private static final class FolderCreateCallback implements DriveFolderCreateCallback {

		@Override
		public void onFolderCreated() {
			EventBus.getDefault().post(new FolderCreatedEvent());
		}

		@Override
		public void onFolderCreateFailed() {
			EventBus.getDefault().post(new FolderCreateFailedEvent());
		}
	}
}
