/*
 * Lists the contents of one folder of a drive, or the drive's root when no parent folder is given,
 * and lets the user open, search, create, upload and manage files. refresh() asks the drive's
 * manager for the folder's files, and onFilesLoaded adds each page to the adapter, asking for
 * further pages while the manager reports more. Uploads, new documents and folder creation all end
 * in another refresh, while the deletion event removes a file from the adapter directly. Opening a
 * folder replaces this fragment with a new instance for that folder.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.myfiles.AddDocumentActivity;
import com.milanor.launchpad.adapter.DriveFileAdapter;
import com.milanor.launchpad.callback.OnFileInteractionCallback;
import com.milanor.launchpad.databinding.DriveFileListBinding;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.events.FileDeletedEvent;
import com.milanor.launchpad.model.events.FileRenamedEvent;
import com.milanor.launchpad.model.events.FolderCreateFailedEvent;
import com.milanor.launchpad.model.events.FolderCreateStarted;
import com.milanor.launchpad.model.events.FolderCreatedEvent;
import com.milanor.launchpad.utils.FileUtils;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilesCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileListFragment extends FileOperationFragment implements
		View.OnCreateContextMenuListener, OnFileInteractionCallback,
		DriveFileUploadCallback, DriveFilesCallback {

	/**
	 * Package-private so CopyFileListFragment can read the drive and current folder; a null
	 * parentFile means the drive's root.
	 */
	Drive drive;
	CloudFile parentFile;
	private DriveFileListBinding binding;
	private DriveFileAdapter adapter;

	private static Fragment newInstance(Drive drive, CloudFile folder) {
		Bundle args = new Bundle();
		args.putSerializable("drive", drive);
		args.putParcelable("parent_file", folder);

		Fragment result = new FileListFragment();
		result.setArguments(args);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		EventBus.getDefault().register(this);

		drive = (Drive) getArguments().getSerializable("drive");
		parentFile = getArguments().getParcelable("parent_file");

		// The adapter is created once per fragment instance and survives view recreation, being
		// reattached in onViewCreated.
		adapter = new DriveFileAdapter(getContext(), this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Files are loaded after the activity exists; the title falls back to the drive's name at
		// the root.
		refresh();

		setTitle(parentFile == null ? getString(drive.getNameResId()) :
				parentFile.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout
				.drive_file_list, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
				DividerItemDecoration.VERTICAL));
		binding.recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_drive_file_list, menu);

		// areFileOperationsEnabled is the visibility flag, so the operations group is hidden only at
		// the root of CLOUD_DRIVE and SCHOOL_NETWORK.
		menu.setGroupVisible(R.id.operations_menu, areFileOperationsEnabled());
		// At the root no folder permissions are known, so the inflated defaults for these items
		// stay as they are.
		if (parentFile != null) {
			menu.findItem(R.id.upload_menu).setVisible(parentFile.canUpload());
			menu.findItem(R.id.create_document_menu).setVisible(parentFile.canUpload());
			menu.findItem(R.id.create_folder_menu).setVisible(parentFile.canCreateFolder());
		}

		SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
		// Removes the default width cap so the search field can expand as wide as its container
		// allows.
		searchView.setMaxWidth(Integer.MAX_VALUE);
		// Both submitting and typing filter the adapter, so results update on each keystroke.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				adapter.filter(s);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				adapter.filter(s);
				return true;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.upload_menu: {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				intent = Intent.createChooser(intent, getString(R.string.select_file_upload));
				// The request code chosen here is matched in onActivityResult to pick the upload
				// path.
				startActivityForResult(intent, 179);
				return true;
			}
			case R.id.create_folder_menu:
				DriveCreateFolderDialog.newInstance(drive, parentFile)
						.show(getChildFragmentManager(), null);
				break;
			case R.id.create_document_menu:
				Intent intent = new Intent(getContext(), AddDocumentActivity.class);
				startActivityForResult(intent, 38);
				break;
		}

		// The folder and document cases also fall through to the superclass handler, unlike
		// upload, which returns true at once.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 179 && resultCode == Activity.RESULT_OK) {
			// A chosen document that gives no display name and stream yields null and is reported
			// as an upload error without contacting the drive.
			Pair<String, InputStream> fileInfo = FileUtils.getDisplayNameAndStream(
					getContext(), data.getData());
			if (fileInfo != null) {
				showProgress();
				upload(drive, parentFile, fileInfo.first, fileInfo.second, this);
			} else {
				Toast.makeText(getContext(), R.string.upload_error, Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 38 && resultCode == Activity.RESULT_OK) {
			showProgress();
			// The name and bytes come from AddDocumentFragment's result extras and are uploaded
			// straight to the drive manager rather than through the inherited upload method.
			CloudManagerFactory.get(drive).uploadFile(parentFile,
					data.getStringExtra("name"),
					new ByteArrayInputStream(data.getByteArrayExtra("content")),
					this);
		}
	}

	@Override
	protected Drive getDrive() {
		return drive;
	}

	@Override
	public void onFilesLoaded(List<CloudFile> files) {
		dismissProgress();

		// A null page still dismisses progress and may trigger loading of further pages.
		if (files != null) {
			adapter.addFiles(files);
		}

		// Keep loading while the drive reports further pages
		if (CloudManagerFactory.get(drive).hasMoreFiles()) {
			CloudManagerFactory.get(drive).loadMoreFiles(this);
		}
	}

	@Override
	public void onFilesLoadFailed() {
		dismissProgress();
	}

	@Override
	public void onFileClick(CloudFile file) {
		// Files open a details screen; folders open a new list for that folder on the same drive.
		if (file.isFile()) {
			replaceFragment(FileDetailsFragment.newInstance(drive, file));
		} else {
			replaceFragment(newInstance(drive, file));
		}
	}

	@Override
	public boolean areFileOperationsEnabled() {
		// For example, on CLOUD_DRIVE with parentFile null this returns false; any other drive, or
		// any nested folder, returns true. The root list gets the drive's flag as "enable_sections".
		return getArguments().getBoolean("enable_sections",
				!(drive == Drive.CLOUD_DRIVE || drive == Drive.SCHOOL_NETWORK))
				|| parentFile != null;
	}

	@Override
	public boolean onFileMenuItemClick(CloudFile cloudFile, MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.copy_menu:
				copy(cloudFile);
				result = true;
				break;
			case R.id.delete_menu:
				delete(cloudFile);
				result = true;
				break;
			case R.id.email_menu:
				email(cloudFile);
				result = true;
				break;
			case R.id.open_in_menu:
				open(cloudFile);
				result = true;
				break;
			case R.id.print_menu:
				print(cloudFile);
				result = true;
				break;
			case R.id.rename_menu:
				rename(cloudFile);
				result = true;
				break;
			default:
				// Other items are reported as unhandled.
				result = false;
				break;
		}
		return result;
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onUploadSucceeded() {
		// The progress shown for the upload stays up through the refresh and is dismissed by
		// onFilesLoaded or onFilesLoadFailed.
		refresh();
	}

	@Override
	public void onUploadFailed() {
		dismissProgress();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FolderCreateStarted event) {
		// Posted by DriveCreateFolderDialog when it starts the creation; the matching created and
		// failed events below end it with a refresh or a dismissal.
		showProgress();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FolderCreatedEvent event) {
		refresh();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FolderCreateFailedEvent event) {
		dismissProgress();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FileRenamedEvent event) {
		refresh();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FileDeletedEvent event) {
		// Deletion updates the adapter in place instead of reloading the folder.
		adapter.removeFile(event.getFile());
	}

	@Override
	public void refresh() {
		showProgress();

		// The list starts empty again; an active search query still applies to the reloaded files.
		adapter.clearFiles();
		CloudManagerFactory.get(drive).loadFiles(parentFile, this);
	}
}
