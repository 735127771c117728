/*
 * Base fragment that runs per-file actions against the drive a subclass returns from getDrive().
 * Email, open and print first download the file, then act on the local copy inside a download
 * callback. Rename and delete first show a dialog and only call the drive when EventBus delivers
 * that dialog's RenameEvent or DeleteConfirmationEvent. Downloads and uploads need the
 * write-external-storage permission; when it is missing the call is parked in a field and replayed
 * from onRequestPermissionsResult once granted. Every remote call reports back through a small
 * callback that dismisses the progress indicator and then either posts a result event or shows a
 * toast.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.print.PrintManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.print.PrintHelper;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.myfiles.CopyFileActivity;
import com.milanor.launchpad.adapter.PrintDocumentAdapter;
import com.milanor.launchpad.model.drive.CopyDriveFile;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.events.DeleteConfirmationEvent;
import com.milanor.launchpad.model.events.FileDeletedEvent;
import com.milanor.launchpad.model.events.FileRenamedEvent;
import com.milanor.launchpad.model.events.RenameEvent;
import com.milanor.launchpad.ui.dialogs.DeleteConfirmationDialog;
import com.milanor.launchpad.ui.dialogs.RenameDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.FileUtils;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFileDeleteCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileRenameCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FileOperationFragment extends BaseFragment {

    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code, so it must stay distinct from other permission requests this
     * fragment makes.
     */
    private static final int PERMISSION_REQUEST_CODE = 97;

    /**
     * Called afresh by each action, so the drive a new operation captures is whatever the subclass
     * returns at that moment.
     */
    protected abstract Drive getDrive();

    /**
     * Download waiting on the storage permission; assigned only when the permission was missing,
     * and read back in onRequestPermissionsResult.
     */
    private DownloadOperation downloadOperation;

    /**
     * Upload waiting on the storage permission, including its unread stream; assigned only when
     * the permission was missing.
     */
    private UploadOperation uploadOperation;

    /**
     * File picked for renaming, held while RenameDialog is open because the dialog's event carries
     * only the new name; while it is null a RenameEvent does nothing.
     */
    private Operation renameOperation;

    /**
     * File picked for deletion, held while the confirmation dialog is open because
     * DeleteConfirmationEvent names no file; while it is null the event does nothing.
     */
    private Operation deleteOperation;

    /**
     * Progress shown here is dismissed by FileEmailCallback on success or failure, or by
     * onRequestPermissionsResult if the permission is refused.
     */
    void email(CloudFile cloudFile) {
        showProgress();
        download(getDrive(), cloudFile, new FileEmailCallback());
    }

    /**
     * FileOpenCallback turns the downloaded file into a viewer chooser once the download
     * completes.
     */
    void open(CloudFile cloudFile) {
        showProgress();
        download(getDrive(), cloudFile, new FileOpenCallback());
    }

    /**
     * The target must be stored before the dialog appears, since onEvent(RenameEvent) reads it;
     * the dialog starts prefilled with the current name.
     */
    void rename(CloudFile cloudFile) {
        renameOperation = new Operation(getDrive(), cloudFile);
        RenameDialog fragment = RenameDialog.newInstance(cloudFile.getName());
        fragment.show(getChildFragmentManager(), null);
    }

    /**
     * Nothing is deleted here; the stored operation is consumed only after the user confirms in
     * the dialog.
     */
    void delete(CloudFile cloudFile) {
        deleteOperation = new Operation(getDrive(), cloudFile);
        DeleteConfirmationDialog fragment = new DeleteConfirmationDialog();
        fragment.show(getChildFragmentManager(), null);
    }

    /**
     * FilePrintCallback picks the print path from the downloaded file's type.
     */
    void print(CloudFile cloudFile) {
        showProgress();
        download(getDrive(), cloudFile, new FilePrintCallback());
    }

    /**
     * Copy needs no local download; CopyFileActivity receives the drive and file bundled as a
     * CopyDriveFile under the "copy_file" extra.
     */
    void copy(CloudFile cloudFile) {
        Intent intent = new Intent(getContext(), CopyFileActivity.class);
        intent.putExtra("copy_file", new CopyDriveFile(getDrive(), cloudFile));
        startActivity(intent);
    }

    /**
     * Starts the download at once when the permission is held; otherwise it asks for the
     * permission and remembers drive, file and callback so the same call can be replayed later.
     */
    void download(Drive drive, CloudFile cloudFile, DriveFileDownloadCallback callback) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            CloudManagerFactory.get(drive).downloadFile(cloudFile, callback);
        } else {
            // requestPermissions returns before the user answers, so the operation stored on the
            // next line is already in place when the result arrives.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            downloadOperation = new DownloadOperation(drive, cloudFile, callback);
        }
    }

    /**
     * Same permission gate as download: with the permission the upload starts now, without it the
     * stream is kept unread until onRequestPermissionsResult replays the call.
     */
    void upload(Drive drive, CloudFile cloudFile, String name,
                InputStream stream, DriveFileUploadCallback callback) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            CloudManagerFactory.get(drive).uploadFile(cloudFile, name, stream, callback);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            uploadOperation = new UploadOperation(drive, cloudFile, name, stream, callback);
        }
    }

    /**
     * Only grantResults[0] is checked because a single permission is ever requested. On a grant, a
     * parked download is replayed in preference to a parked upload; a denial dismisses the
     * progress shown by the action and shows the storage-denied toast. Either way the parked
     * operations are dropped, so a later request replays only what it parked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An interrupted permission request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (downloadOperation != null) {
                    CloudManagerFactory.get(downloadOperation.getDrive()).downloadFile(
                            downloadOperation.getCloudFile(), downloadOperation.getCallback());
                } else if (uploadOperation != null) {
                    CloudManagerFactory.get(uploadOperation.getDrive()).uploadFile(
                            uploadOperation.getCloudFile(), uploadOperation.getFileName(),
                            uploadOperation.getStream(), uploadOperation.getCallback());
                }
            } else {
                dismissProgress();
                showToastResource(R.string.storage_permission_denied);
            }
            downloadOperation = null;
            uploadOperation = null;
        }
    }

    /**
     * Runs on the main thread because it shows progress; the new name comes from the event and the
     * file from the operation stored by rename().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RenameEvent event) {
        if (renameOperation != null) {
            showProgress();
            CloudManagerFactory.get(renameOperation.getDrive()).renameFile(
                    renameOperation.getCloudFile(), event.getName(), new FileRenameCallback());
            renameOperation = null;
        }
    }

    /**
     * Fires after the user confirms; the file comes from the operation stored by delete(), so the
     * event itself needs no payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteConfirmationEvent event) {
        if (deleteOperation != null) {
            showProgress();
            // Kept in a local so the same file goes to deleteFile and to the callback that reports
            // it in FileDeletedEvent.
            CloudFile cloudFile = deleteOperation.getCloudFile();
            CloudManagerFactory.get(deleteOperation.getDrive()).deleteFile(
                    cloudFile, new FileDeleteCallback(cloudFile));
            deleteOperation = null;
        }
    }

    /**
     * Turns a downloaded file into a content URI that other apps can read; the authority string
     * has to match a FileProvider declared by the app, and getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths.
     */
    private Uri getFileUri(File file) {
        return FileProvider.getUriForFile(getContext(), "com.milanor.ausd.android.android.provider", file);
    }

    /**
     * Shared failure handling for email, open and print: dismiss progress and show a long toast,
     * leaving subclasses to define only onDownloadSucceeded.
     */
    private abstract class FileDownloadCallback implements DriveFileDownloadCallback {

        @Override
        public void onDownloadFailed() {
            dismissProgress();
            Toast.makeText(getContext(), R.string.download_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Success posts a FileRenamedEvent that carries neither the file nor the new name.
     */
    private class FileRenameCallback implements DriveFileRenameCallback {

        @Override
        public void onRenameSucceeded() {
            dismissProgress();
            EventBus.getDefault().post(new FileRenamedEvent());
        }

        @Override
        public void onRenameFailed() {
            dismissProgress();
            Toast.makeText(getContext(), R.string.file_rename_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the deleted file so the success event can say which file is gone.
     */
    private class FileDeleteCallback implements DriveFileDeleteCallback {

        private final CloudFile file;

        private FileDeleteCallback(CloudFile file) {
            this.file = file;
        }

        @Override
        public void onDeleteSucceeded() {
            dismissProgress();
            EventBus.getDefault().post(new FileDeletedEvent(file));
        }

        @Override
        public void onDeleteFailed() {
            dismissProgress();
            Toast.makeText(getContext(), R.string.file_delete_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the file through ACTION_SEND as EXTRA_STREAM with a fixed text/plain type, whatever
     * its real content; the read-URI flag lets the chosen app open the content URI.
     */
    private class FileEmailCallback extends FileDownloadCallback {
        @Override
        public void onDownloadSucceeded(File file) {
            dismissProgress();
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.please_check_this));
            email.putExtra(Intent.EXTRA_STREAM, getFileUri(file));
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(email, null));
        }
    }

    private class FileOpenCallback extends FileDownloadCallback {
        @Override
        public void onDownloadSucceeded(File file) {
            dismissProgress();
            Uri uri = getFileUri(file);
            // The MIME type is guessed from the extension in the URI string, for example a URI
            // ending in report.pdf gives "pdf" and then application/pdf; an unknown extension
            // yields null and the type stays unset.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent,
                    getContext().getString(R.string.open_in_opt));
            // Started from the context rather than the fragment, so no result is routed back to
            // this fragment.
            getContext().startActivity(chooserIntent);
        }
    }

    private class FilePrintCallback extends FileDownloadCallback {

        @Override
        public void onDownloadSucceeded(File file) {
            dismissProgress();
            printFile(file);
        }

        /**
         * The printing APIs exist from KitKat on, hence the annotation. Images go through
         * PrintHelper scaled to fit the page; any other file is handed to PrintManager through
         * PrintDocumentAdapter. The job name is a formatted string containing the file name.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        private void printFile(File file) {
            String jobName = getString(R.string.document_printing, file.getName());

            if (FileUtils.isValidImage(file)) {
                PrintHelper photoPrinter = new PrintHelper(getActivity());
                photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                try {
                    // printBitmap decodes the image from the local file URI and throws
                    // FileNotFoundException when the file cannot be opened.
                    photoPrinter.printBitmap(jobName, Uri.fromFile(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                PrintManager printManager = (PrintManager) getActivity()
                        .getSystemService(Context.PRINT_SERVICE);
                printManager.print(jobName, new PrintDocumentAdapter(file), null);
            }
        }
    }

    /**
     * Drive and file pair captured when an action starts and read back when its deferred step
     * runs; both fields are final.
     */
    private class Operation {
        private final CloudFile cloudFile;
        private final Drive drive;

        private Operation(Drive drive, CloudFile cloudFile) {
            this.drive = drive;
            this.cloudFile = cloudFile;
        }

        Drive getDrive() {
            return drive;
        }

        CloudFile getCloudFile() {
            return cloudFile;
        }
    }

    /**
     * Adds the callback so a download deferred for permission resumes exactly as first requested.
     */
    private class DownloadOperation extends Operation {

        private final DriveFileDownloadCallback callback;

        private DownloadOperation(Drive drive, CloudFile cloudFile,
                                  DriveFileDownloadCallback callback) {
            super(drive, cloudFile);
            this.callback = callback;
        }

        DriveFileDownloadCallback getCallback() {
            return callback;
        }
    }

    /**
     * Holds every argument uploadFile needs, including the open stream, until the permission
     * result arrives.
     */
    private class UploadOperation extends Operation {

        private final String fileName;

        private final InputStream stream;

        private final DriveFileUploadCallback callback;

        private UploadOperation(Drive drive, CloudFile cloudFile, String fileName,
                                InputStream stream, DriveFileUploadCallback callback) {
            super(drive, cloudFile);
            this.fileName = fileName;
            this.stream = stream;
            this.callback = callback;
        }

        public String getFileName() {
            return fileName;
        }

        public InputStream getStream() {
            return stream;
        }

        DriveFileUploadCallback getCallback() {
            return callback;
        }
    }
}
