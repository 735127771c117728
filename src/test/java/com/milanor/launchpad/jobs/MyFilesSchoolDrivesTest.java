/*
 * Drives the app's My Files screens end to end under Robolectric, signed in as the teacher. Each
 * test opens a drive list through openDrive, then acts through list rows, toolbar items, row popup
 * menus and dialogs, and checks what the screens show or hand to other apps. putFile adds files
 * through the drive's cloud manager without the screen knowing, so a swipeToRefresh is needed
 * before the list shows them. Tests share static state: the counter behind unique names, the
 * Downloads folder, and the adapter RecordingPrintManager records, which the @Before method
 * clears.
 */
package com.milanor.launchpad.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.myfiles.AddDocumentActivity;
import com.milanor.launchpad.activity.myfiles.CopyFileActivity;
import com.milanor.launchpad.activity.myfiles.FileListActivity;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.ui.fragments.myfiles.FileListFragment;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;
import com.tallalio.cloud.integration.model.constants.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Files on the school's Cloud Drive and School Network (issue 13). */
@Config(shadows = MyFilesSchoolDrivesTest.RecordingPrintManager.class)
public class MyFilesSchoolDrivesTest extends AppTestBase {

    /**
     * previewedText requires the preview URL to start with this prefix, cuts it off and
     * URL-decodes the rest to get the address of the file's content.
     */
    private static final String GVIEW = "http://docs.google.com/gview?embedded=true&url=";

    /**
     * Puts external storage at the parent of Constants.downloadDirectory so the app's Downloads
     * folder lies inside it, creates that folder and grants write access, so downloads proceed
     * unless a test denies the permission itself.
     */
    @Before
    public void deviceHasADownloadsFolderAndStorageAccess() {
        // the app keeps the Downloads folder of the first test run in this JVM
        ShadowEnvironment.setExternalStorageDirectory(Constants.downloadDirectory.getParentFile().toPath());
        Constants.downloadDirectory.mkdirs();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so that a print test's waitUntil only passes for a job started in this test, not
        // for an adapter left by an earlier one.
        RecordingPrintManager.adapter = null;
        // With invalid data disallowed, decoding the downloaded bytes as a bitmap yields nothing
        // rather than a made-up image.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a PDF is no picture, as on a device
    }

    /**
     * The flag is written false before sign-in, so the wait below can only pass once the app has
     * stored the value the back end sent.
     */
    @Test
    public void theFilesConfigFromTheBackEndDecidesWhichDrivesShow() {
        // a drive switched off by an earlier config; the back end now enables it
        app().getSharedPreferences("launchpad.preferences.name", Context.MODE_PRIVATE).edit()
                .putBoolean("cloud_drive_enabled", false).commit();
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        waitUntil("the files config arrives", () -> app().getSharedPreferences("launchpad.preferences.name",
                Context.MODE_PRIVATE).getBoolean("cloud_drive_enabled", false));
        click(menu, "My Files");
        view(menu, "Cloud Drive");
        view(menu, "School Network");
        assertFalse(shows(menu, "Google Drive"));
        assertFalse(shows(menu, "Dropbox"));
    }

    /**
     * Checks the root listing, a case-insensitive search, and that a file added elsewhere appears
     * only after a refresh.
     */
    @Test
    public void browsesSearchesAndRefreshesACloudDriveFolder() {
        Activity list = openDrive("Cloud Drive");
        view(list, "Shared with me"); // the school's custom name for the shared folder
        view(list, "My Classes");
        // Upload is hidden at the drive root, the level showing the shared, class and documents
        // folders.
        assertFalse(menuItem(list, R.id.upload_menu).isVisible()); // nothing is added at the root
        click(list, "My Documents");
        view(list, "report.txt");
        view(list, "Essays");

        // "ESS" in upper case matches "Essays", so the filter ignores case; "report.txt" does not
        // contain it and is hidden.
        SearchView search = (SearchView) menuItem(list, R.id.search_menu).getActionView();
        search.setQuery("ESS", false);
        idle();
        assertTrue(shows(list, "Essays"));
        assertFalse(shows(list, "report.txt"));
        // An empty query restores the full folder listing, which the refresh check below relies
        // on.
        search.setQuery("", false);
        idle();

        String name = unique("fresh", ".txt");
        putFile(list, Drive.CLOUD_DRIVE, name, "new");
        // The new file is on the server but not in the loaded list until the user refreshes.
        assertFalse(shows(list, name));
        swipeToRefresh(list);
        view(list, name);
        view(list, "report.txt");
    }

    @Test
    public void opensAFileInThePreviewAndHandsItToOtherApps() throws Exception {
        Activity list = openDrive("Cloud Drive");
        click(list, "My Documents");
        click(list, "report.txt");
        // previewedText fetches the content from the URL the preview's web view loaded, so this
        // checks that the preview points at the right file.
        assertEquals("Quarterly reading report.\n", previewedText(list));

        menu(list, R.id.open_in_menu);
        // The app starts a chooser; the actual view or send intent sits in its EXTRA_INTENT.
        Intent chooser = startedIntent();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // read opens the Uri through the content resolver, so the Uri handed to other apps must
        // resolve to the downloaded content.
        assertEquals("Quarterly reading report.\n", read(view.getData()));

        menu(list, R.id.email_menu);
        Intent send = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Please check this file", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Quarterly reading report.\n", read(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    /**
     * Uploads a picked PDF into a School Network folder, prints it, and checks that an unreadable
     * pick is refused with a toast.
     */
    @Test
    public void uploadsAFileToTheSchoolNetworkAndPrintsIt() throws Exception {
        Activity list = openDrive("School Network");
        click(list, "Forms");
        view(list, "field-trip.txt");

        menu(list, R.id.upload_menu);
        Intent picker = startedIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        String name = unique("form", ".pdf");
        File picked = new File(app().getCacheDir(), name);
        Files.write(picked.toPath(), "%PDF-1.4 permission slip".getBytes(StandardCharsets.UTF_8));
        // Feeds the picked file's Uri back as the picker's OK result, as the system picker would.
        answer(list, picker, new Intent().setData(Uri.fromFile(picked)));
        view(list, name);

        popup(list, name, "Print");
        waitUntil("a print job starts", () -> RecordingPrintManager.adapter != null);
        assertEquals("Printing " + name, RecordingPrintManager.jobName);
        // printed reads the file the adapter holds, so the print job must be built from the
        // uploaded bytes.
        assertEquals("%PDF-1.4 permission slip", printed(RecordingPrintManager.adapter));

        // a picked document that cannot be read is not uploaded
        menu(list, R.id.upload_menu);
        // gone.pdf is never written, so opening the picked Uri fails.
        answer(list, startedIntent(), new Intent().setData(Uri.fromFile(new File(app().getCacheDir(), "gone.pdf"))));
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createsATextDocumentInTheCloudDrive() throws Exception {
        Activity list = openDrive("Cloud Drive");
        click(list, "My Documents");
        view(list, "report.txt");

        menu(list, R.id.create_document_menu);
        Intent started = startedIntent();
        // The started intent is launched by hand, because Robolectric only records it; the editor
        // is then driven directly.
        Activity editor = launch(AddDocumentActivity.class, started);
        String name = unique("memo", "");
        // The first field takes the name and the second the body; the name is given without an
        // extension and the list later shows it with ".txt".
        List<android.widget.EditText> fields = views(editor.findViewById(R.id.fragment_container), android.widget.EditText.class);
        fields.get(0).setText(name);
        fields.get(1).setText("Bring a pencil.");
        menu(editor, R.id.done_menu);
        assertTrue(editor.isFinishing());
        // Hands the editor's result back to the list, which then stores the document and lists it.
        answer(list, started, shadowOf(editor).getResultIntent());

        click(list, name + ".txt");
        assertEquals("Bring a pencil.", previewedText(list));
    }

    /**
     * Puts a file on the Cloud Drive, copies it through CopyFileActivity into a School Network
     * folder, and reads it back there.
     */
    @Test
    public void copiesAFileFromTheCloudDriveToTheSchoolNetwork() throws Exception {
        Activity list = openDrive("Cloud Drive");
        click(list, "My Documents");
        view(list, "report.txt");
        String name = unique("copy", ".txt");
        putFile(list, Drive.CLOUD_DRIVE, name, "to be copied");
        swipeToRefresh(list);

        popup(list, name, "Copy");
        Activity copy = nextActivity();
        assertEquals(CopyFileActivity.class, copy.getClass());
        click(copy, "School Network");
        view(copy, "Forms");
        // So the copy screen must step into a folder such as Forms before Paste is offered.
        assertFalse(menuItem(copy, R.id.paste_menu).isVisible()); // not at the share's top level
        click(copy, "Forms");
        view(copy, "field-trip.txt");
        menu(copy, R.id.paste_menu);
        // The copy screen closes when the paste has completed, so the file can be looked for
        // afterwards.
        waitUntil("the copy closes", copy::isFinishing);

        // The destination is another drive, so a fresh list for it is opened through
        // NavigationUtils.
        Activity network = openFileList(list, Drive.SCHOOL_NETWORK);
        click(network, "Forms");
        click(network, name);
        assertEquals("to be copied", previewedText(network));
    }

    /**
     * Covers the required-name check, creation, rename and delete of a folder, each confirmed
     * against a refreshed listing.
     */
    @Test
    public void createsRenamesAndDeletesAFolderOnTheSchoolNetwork() {
        Activity list = openDrive("School Network");
        click(list, "Forms");
        view(list, "field-trip.txt");

        menu(list, R.id.create_folder_menu);
        Dialog dialog = dialog();
        // Create with an empty field sets an error on it and leaves the dialog open.
        click(dialog, "Create");
        assertEquals("This field is required", ((android.widget.EditText) findIn(dialog, "Folder name")).getError().toString());
        String name = unique("Trip", "");
        ((android.widget.EditText) findIn(dialog, "Folder name")).setText(name);
        click(dialog, "Create");
        view(list, name);

        popup(list, name, "Rename");
        Dialog rename = dialog();
        String renamed = name + " 3.1 review"; // a folder keeps the whole name
        ((android.widget.EditText) findIn(rename, name)).setText(renamed);
        click(rename, "Rename");
        // A refresh reloads from the server, so the new name must have been stored there, not only
        // shown.
        swipeToRefresh(list);
        view(list, renamed);
        assertFalse(shows(list, name));

        popup(list, renamed, "Delete");
        click(dialog(), "Yes");
        // The row leaves the list first; the refresh after it checks that the server removed the
        // folder too.
        waitUntil("the folder disappears", () -> !shows(list, renamed));
        swipeToRefresh(list);
        view(list, "field-trip.txt");
        assertFalse(shows(list, renamed));
    }

    /**
     * In the shared folder the list hides upload, folder creation, rename and delete, but the
     * preview still offers delete and the back end refuses it.
     */
    @Test
    public void aFolderTheUserMayNotChangeOffersNoChangesAndTheBackEndRefusesThem() {
        Activity list = openDrive("Cloud Drive");
        click(list, "Shared with me");
        view(list, "handbook.txt");
        assertFalse(menuItem(list, R.id.upload_menu).isVisible());
        assertFalse(menuItem(list, R.id.create_folder_menu).isVisible());
        List<String> items = popupItems(list, "handbook.txt");
        assertTrue(items.contains("Copy"));
        assertFalse(items.contains("Rename"));
        assertFalse(items.contains("Delete"));
        // Closes the popup so the next click reaches the list, not the popup window.
        pressBackInPopup();

        click(list, "handbook.txt");
        // Delete is still reachable from the open file's toolbar, so this exercises the back end's
        // refusal.
        menu(list, R.id.delete_menu);
        click(dialog(), "Yes");
        waitUntil("the refusal shows", () -> "Could not delete the file".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedStoragePermissionStopsTheDownload() {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = openDrive("Cloud Drive");
        click(list, "My Documents");
        popup(list, "report.txt", "Open with");
        // Robolectric records the permission request; the denial is delivered by calling
        // onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        assertNotNull(request);
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Storage permission is required for this action", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A permission granted and taken back again makes the upload wait for a second request, then
     * finish once it is granted.
     */
    @Test
    public void anUploadWaitingForTheStoragePermissionRunsOnceItIsGranted() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = openDrive("School Network");
        click(list, "Lessons");
        popup(list, "plan.txt", "Open with");
        // grantStorage answers the pending request, after which the deferred open goes on.
        grantStorage(list);
        assertEquals(Intent.ACTION_CHOOSER, startedIntent().getAction()); // the file opens
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // taken back in the settings

        menu(list, R.id.upload_menu);
        String name = unique("slip", ".txt");
        File picked = new File(app().getCacheDir(), name);
        Files.write(picked.toPath(), "signed".getBytes(StandardCharsets.UTF_8));
        // With permission withdrawn, the upload waits for the request started here; grantStorage
        // answers it and the row shows the upload ran.
        answer(list, startedIntent(), new Intent().setData(Uri.fromFile(picked)));
        grantStorage(list);
        row(list, name);
    }

    /**
     * Deletes the adapter's downloaded file before the print service asks for it, and expects
     * onWrite to report failure.
     */
    @Test
    public void aPrintWhoseDownloadIsGoneFailsInsteadOfWaiting() throws Exception {
        Activity list = openDrive("School Network");
        click(list, "Lessons");
        view(list, "plan.txt");
        String name = unique("plan", ".pdf");
        putFile(list, Drive.SCHOOL_NETWORK, name, "%PDF-1.4 lesson plan");
        swipeToRefresh(list);
        row(list, name);
        popup(list, name, "Print");
        waitUntil("a print job starts", () -> RecordingPrintManager.adapter != null);
        // Reads the adapter's private "file" field by reflection, the same way printed does.
        Field file = RecordingPrintManager.adapter.getClass().getDeclaredField("file");
        file.setAccessible(true);
        assertTrue(((File) file.get(RecordingPrintManager.adapter)).delete()); // Downloads cleared meanwhile
        String[] result = new String[1];
        ParcelFileDescriptor output = ParcelFileDescriptor.open(new File(app().getCacheDir(), "printed"),
                ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE);
        // result is checked right after this call without waiting, so the adapter must call
        // onWriteFailed before onWrite returns.
        RecordingPrintManager.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        result[0] = "finished";
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        result[0] = "failed";
                    }
                });
        assertEquals("failed", result[0]);
    }

    // ------------------------------------------------------------------ helpers

    private static int counter;

    /**
     * Time part plus counter: at 1700000012345 ms the time part is 1700000012345 % 100000000 =
     * 12345, so the third call with ("memo", "") gives "memo-12345-3"; the counter separates calls
     * within one millisecond.
     */
    static String unique(String prefix, String extension) {
        return prefix + "-" + System.currentTimeMillis() % 100000000 + "-" + (++counter) + extension;
    }

    /**
     * Signs in fresh each time and asserts that the drive row leads to FileListActivity.
     */
    static Activity openDrive(String drive) {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        click(menu, "My Files");
        click(menu, drive);
        Activity list = nextActivity();
        assertEquals(FileListActivity.class, list.getClass());
        return list;
    }

    static Activity openFileList(Activity from, Drive drive) {
        com.milanor.launchpad.utils.NavigationUtils.startFileList(from, drive);
        return nextActivity();
    }

    /**
     * Rebuilds the options menu and idles first, so visibility reflects the screen's current
     * state; when several items share the id, the last visible one is returned, else findItem's.
     */
    static MenuItem menuItem(Activity activity, int id) {
        activity.invalidateOptionsMenu();
        idle();
        android.view.Menu menu = toolbarMenu(activity);
        MenuItem item = menu.findItem(id);
        assertNotNull(item);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == id && menu.getItem(i).isVisible()) {
                item = menu.getItem(i); // the shown one, where a screen adds its own copy
            }
        }
        return item;
    }

    /**
     * Fails if the item is hidden, so a test cannot trigger an action the user would not see.
     */
    static void menu(Activity activity, int id) {
        assertTrue(menuItem(activity, id).isVisible());
        toolbarMenu(activity).performIdentifierAction(id, 0);
        idle();
    }

    /** Hands a started-for-result activity's answer back, as Android does. */
    static void answer(Activity activity, Intent started, Intent result) {
        // Always answers RESULT_OK; a cancelled pick is not modelled here.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        idle();
    }

    /** The user allows the storage permission the screen asked for; Android hands the answer back. */
    static void grantStorage(Activity activity) {
        // The permission request shows up as a started intent with REQUEST_PERMISSIONS; the app is
        // granted the permission before answering, so a later permission check passes.
        Intent request = startedIntent();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(activity, request, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    static void swipeToRefresh(Activity activity) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        pullToRefresh(layout);
        // Waits until the list's refresh finishes, so the following checks see the reloaded
        // folder.
        waitUntil("the refresh ends", () -> !layout.isRefreshing());
    }

    /** Puts a file into the folder the list shows, outside this screen (as another device would). */
    static void putFile(Activity list, Drive drive, String name, String content) {
        // The folder the list shows is the "parent_file" argument of its FileListFragment.
        CloudFile folder = fragment((FileListActivity) list, FileListFragment.class).getArguments().getParcelable("parent_file");
        boolean[] done = new boolean[1];
        // onUploadFailed leaves done false, so after a failed upload the wait below cannot pass.
        CloudManagerFactory.get(drive).uploadFile(folder, name,
                new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), new DriveFileUploadCallback() {
                    @Override
                    public void onUploadSucceeded() {
                        done[0] = true;
                    }

                    @Override
                    public void onUploadFailed() {
                    }
                });
        waitUntil("the file is stored", () -> done[0]);
    }

    /** The text of the file the preview shows, fetched from the URL the web view was given. */
    static String previewedText(Activity activity) throws IOException {
        // One-element arrays let the lambdas hand values out; the URL is assigned inside the wait
        // condition.
        String[] url = new String[1];
        waitUntil("the preview loads", () -> {
            WebView webView = activity.findViewById(R.id.web_view);
            return webView != null && (url[0] = shadowOf(webView).getLastLoadedUrl()) != null;
        });
        assertTrue(url[0], url[0].startsWith(GVIEW));
        // Takes what follows the prefix, URL-decodes it and fetches that address with a GET
        // through api.
        return api(null, "GET", URLDecoder.decode(url[0].substring(GVIEW.length()), "UTF-8"), null);
    }

    static String read(Uri uri) throws IOException {
        InputStream in = app().getContentResolver().openInputStream(uri);
        String text = readAll(in);
        // The text is already read, so an exception on close is dropped.
        try {
            in.close();
        } catch (RuntimeException e) {
            // the host JVM may refuse Robolectric's file descriptor hand-over on close
        }
        return text;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end; with a 4096-byte buffer it never returns 0, so this loop
        // ends only there.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The bytes the adapter hands to the print service: the file it prints. */
    static String printed(PrintDocumentAdapter adapter) throws Exception {
        // Relies on the adapter class declaring a File field named "file"; getDeclaredField throws
        // otherwise.
        Field file = adapter.getClass().getDeclaredField("file");
        file.setAccessible(true);
        return new String(Files.readAllBytes(((File) file.get(adapter)).toPath()), StandardCharsets.UTF_8);
    }

    // dialogs and popup menus live in their own windows

    static Dialog dialog() {
        Dialog[] found = new Dialog[1];
        // Waits for the latest dialog to be showing, then idles so its views are laid out before
        // lookups.
        waitUntil("a dialog shows", () -> (found[0] = ShadowDialog.getLatestDialog()) != null && found[0].isShowing());
        idle();
        return found[0];
    }

    static View findIn(Dialog dialog, String text) {
        // Searches the dialog's own window, since a dialog is not part of the activity's view
        // tree.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" in the dialog", view);
        return view;
    }

    @SuppressWarnings("unchecked")
    static AdapterView<ListAdapter> popupList() {
        // Popup menus open in separate windows, so this reads WindowManagerGlobal's private mViews
        // list of roots and takes the first AdapterView of the last attached root that has one.
        AdapterView<ListAdapter>[] found = new AdapterView[1];
        waitUntil("a popup menu shows", () -> {
            try {
                Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
                Field views = global.getClass().getDeclaredField("mViews");
                views.setAccessible(true);
                for (View root : (List<View>) views.get(global)) {
                    List<AdapterView> lists = views(root, AdapterView.class);
                    if (!lists.isEmpty() && root.isAttachedToWindow()) {
                        found[0] = lists.get(0);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // Reflection failure becomes an assertion error, so the wait fails at once.
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the row's "more" menu and returns the titles it shows. */
    static List<String> popupItems(Activity activity, String fileName) {
        // Climbs from the text view through its parents until one contains the "more" button: that
        // parent is the row.
        View row = view(activity, fileName);
        while (row.findViewById(R.id.more) == null) {
            row = (View) row.getParent();
        }
        View more = row.findViewById(R.id.more);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertTrue(more.performClick());
        idle();
        AdapterView<ListAdapter> list = popupList();
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each popup adapter item is a MenuItem, whose title is what the user reads.
            titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /**
     * Sends key down then key up to the popup's root, as a back press would arrive.
     */
    static void pressBackInPopup() {
        AdapterView<ListAdapter> list = popupList();
        list.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        list.getRootView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void popup(Activity activity, String fileName, String item) {
        // The position comes from the shown titles; the popup list is then looked up again to
        // click that entry.
        int position = popupItems(activity, fileName).indexOf(item);
        assertTrue(item + " is offered", position >= 0);
        AdapterView<ListAdapter> list = popupList();
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Records what the app hands to Android's print service. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            // No print job is created; the app receives null from print.
            return null;
        }
    }
}
