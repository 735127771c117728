package com.milanor.launchpad.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.myfiles.AddDocumentActivity;
import com.milanor.launchpad.activity.myfiles.CopyFileActivity;
import com.milanor.launchpad.activity.myfiles.FileListActivity;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.constants.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.answer;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.dialog;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.findIn;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.menu;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.menuItem;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.popup;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.printed;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.putFile;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.read;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.swipeToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My Files jobs (JOBS-C J2-J16) on a drive that Ben connected before and that comes back when he
 * logs in; each drive's test class runs them. The drive holds Homework/math.txt and todo.txt.
 */
@Config(shadows = MyFilesSchoolDrivesTest.RecordingPrintManager.class)
public abstract class DriveJobsTestBase extends AppTestBase {

    private final Drive drive;
    private final String driveName;

    DriveJobsTestBase(Drive drive, String driveName) {
        this.drive = drive;
        this.driveName = driveName;
    }

    /**
     * Where the drive's downloads go: the device's Downloads folder, as its manager resolved it (the
     * cloud library's, unless the drive's manager keeps its own).
     */
    File downloads() throws Exception {
        return Constants.downloadDirectory;
    }

    /** Removes the file at this path of Ben's drive, as another device of his would. */
    abstract void removeElsewhere(String path) throws Exception;

    @Before
    public void deviceHasADownloadsFolderAndStorageAccess() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(downloads().getParentFile().toPath());
        downloads().mkdirs();
        forgetFileProviderRoots();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyFilesSchoolDrivesTest.RecordingPrintManager.adapter = null;
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /** The file provider keeps the roots of the first test that used it; each test has its own folders. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((HashMap<?, ?>) cache.get(null)).clear();
    }

    // ---- J2 browse, J3 search, J4 refresh

    @Test
    public void browsesSearchesAndRefreshesAFolder() {
        Activity list = openDrive();
        row(list, "todo.txt");
        search(list, "HOME");
        assertTrue(shows(list, "Homework"));
        assertFalse(shows(list, "todo.txt"));
        search(list, "");
        click(list, "Homework");
        row(list, "math.txt");

        String name = unique("fresh") + ".txt";
        putFile(list, drive, name, "new");
        assertFalse(shows(list, name));
        swipeToRefresh(list);
        row(list, name);
        row(list, "math.txt");
    }

    // ---- J5 preview, J7 open in a browser, J6 open in, J8 email (both through J10 download)

    @Test
    public void opensAFilesPreviewInTheBrowserAndHandsItToOtherApps() throws Exception {
        Activity list = openDrive();
        click(list, "Homework");
        row(list, "math.txt");
        click(list, "math.txt");
        String url = previewUrl(list);
        assertTrue(contentAt(url).contains("Page 12, exercises 1-5."));

        menu(list, R.id.open_in_browser_menu);
        Intent browser = startedIntent();
        assertEquals("Open with browser", browser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Uri.parse(url), browser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());

        menu(list, R.id.open_in_menu);
        Intent view = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("Page 12, exercises 1-5.\n", read(view.getData()));

        menu(list, R.id.email_menu);
        Intent send = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Page 12, exercises 1-5.\n", read(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    // ---- J11 upload, J9 print

    @Test
    public void uploadsAFileAndPrintsIt() throws Exception {
        Activity list = openDrive();
        click(list, "Homework");
        row(list, "math.txt");
        menu(list, R.id.upload_menu);
        Intent picker = startedIntent();
        String name = unique("form") + ".pdf";
        File picked = new File(app().getCacheDir(), name);
        Files.write(picked.toPath(), "%PDF-1.4 permission slip".getBytes(StandardCharsets.UTF_8));
        answer(list, picker, new Intent().setData(Uri.fromFile(picked)));
        row(list, name);

        popup(list, name, "Print");
        waitUntil("a print job starts", () -> MyFilesSchoolDrivesTest.RecordingPrintManager.adapter != null);
        assertEquals("Printing " + name, MyFilesSchoolDrivesTest.RecordingPrintManager.jobName);
        assertEquals("%PDF-1.4 permission slip", printed(MyFilesSchoolDrivesTest.RecordingPrintManager.adapter));
    }

    // ---- J12 new text document

    @Test
    public void createsATextDocument() throws Exception {
        Activity list = openDrive();
        row(list, "todo.txt");
        menu(list, R.id.create_document_menu);
        Intent started = startedIntent();
        Activity editor = launch(AddDocumentActivity.class, started);
        String name = unique("memo");
        List<EditText> fields = views(editor.findViewById(R.id.fragment_container), EditText.class);
        fields.get(0).setText(name);
        fields.get(1).setText("Bring a pencil.");
        menu(editor, R.id.done_menu);
        answer(list, started, shadowOf(editor).getResultIntent());

        row(list, name + ".txt");
        click(list, name + ".txt");
        assertTrue(contentAt(previewUrl(list)).contains("Bring a pencil."));
    }

    // ---- J14 new folder, J15 rename, J16 delete

    @Test
    public void createsAFolderAndRenamesAndDeletesAFileInIt() {
        Activity list = openDrive();
        row(list, "todo.txt");
        menu(list, R.id.create_folder_menu);
        Dialog create = dialog();
        String folder = unique("Birds");
        ((EditText) findIn(create, "Folder name")).setText(folder);
        click(create, "Create");
        click(list, folder);
        putFile(list, drive, "bird", "grey"); // a name that is part of its folder's
        putFile(list, drive, "heron", "tall");
        swipeToRefresh(list);
        row(list, "bird");

        if (drive != Drive.GOOGLE_DRIVE) { // Google Drive holds several files of one name
            popup(list, "bird", "Rename");
            Dialog clash = dialog();
            ((EditText) findIn(clash, "bird")).setText("heron");
            click(clash, "Rename");
            waitUntil("the refusal shows", () -> "Could not rename the file".equals(ShadowToast.getTextOfLatestToast()));
        }

        popup(list, "bird", "Rename");
        Dialog rename = dialog();
        ((EditText) findIn(rename, "bird")).setText("egret");
        click(rename, "Rename");
        row(list, "egret");
        assertFalse(shows(list, "bird"));

        popup(list, "egret", "Delete");
        click(dialog(), "Yes");
        waitUntil("the file disappears", () -> !shows(list, "egret"));
        swipeToRefresh(list);
        row(list, "heron");
        assertFalse(shows(list, "egret"));
    }

    // ---- J10 and J16 on a file removed on another device

    @Test
    public void aFileRemovedElsewhereIsNeitherDownloadedNorDeleted() throws Exception {
        Activity list = openDrive();
        click(list, "Homework");
        row(list, "math.txt");
        String name = unique("gone") + ".txt";
        putFile(list, drive, name, "short-lived");
        swipeToRefresh(list);
        row(list, name);
        removeElsewhere("/Homework/" + name);

        popup(list, name, "Open with");
        waitUntil("the failure shows", () -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        popup(list, name, "Delete");
        click(dialog(), "Yes");
        waitUntil("the refusal shows", () -> "Could not delete the file".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- J13 copy from the school's Cloud Drive

    @Test
    public void copiesAFileFromTheCloudDrive() throws Exception {
        MainMenuActivity menu = signInAndWaitForTheDrive();
        click(menu, "My Files");
        click(menu, "Cloud Drive");
        Activity cloud = nextActivity();
        click(cloud, "My Documents");
        row(cloud, "report.txt");
        String name = unique("copy") + ".txt";
        putFile(cloud, Drive.CLOUD_DRIVE, name, "to be copied");
        swipeToRefresh(cloud);
        row(cloud, name);
        popup(cloud, name, "Copy");
        Activity copy = nextActivity();
        assertEquals(CopyFileActivity.class, copy.getClass());
        click(copy, driveName);
        click(copy, "Homework");
        row(copy, "math.txt");
        menu(copy, R.id.paste_menu);
        waitUntil("the copy closes", copy::isFinishing);

        com.milanor.launchpad.utils.NavigationUtils.startFileList(cloud, drive);
        Activity list = nextActivity();
        click(list, "Homework");
        row(list, name);
        click(list, name);
        assertTrue(contentAt(previewUrl(list)).contains("to be copied"));
    }

    // ---- helpers

    /** Ben logs in; the drive he connected before comes back. */
    private MainMenuActivity signInAndWaitForTheDrive() {
        MainMenuActivity menu = signIn(STUDENT, STUDENT_PASSWORD, "North Campus");
        waitUntil(driveName + " is back", () -> CloudManagerFactory.get(drive).isAuthenticated());
        return menu;
    }

    private Activity openDrive() {
        MainMenuActivity menu = signInAndWaitForTheDrive();
        click(menu, "My Files");
        click(menu, driveName);
        Activity list = nextActivity();
        assertEquals(FileListActivity.class, list.getClass());
        return list;
    }

    /** The URL the preview's web view was given. */
    private static String previewUrl(Activity activity) {
        String[] url = new String[1];
        waitUntil("the preview loads", () -> {
            WebView webView = activity.findViewById(R.id.web_view);
            return webView != null && (url[0] = shadowOf(webView).getLastLoadedUrl()) != null;
        });
        return url[0];
    }

    /** What the page at this URL shows: a shared link's page or file, or the file itself. */
    private static String contentAt(String url) throws Exception {
        return url.startsWith("file:") ? new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()),
                StandardCharsets.UTF_8) : api(null, "GET", url, null);
    }
}
