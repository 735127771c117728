package com.milanor.launchpad.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.login.LoginActivity;
import com.milanor.launchpad.activity.myfiles.AddDocumentActivity;
import com.milanor.launchpad.activity.myfiles.CopyFileActivity;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.model.constants.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.answer;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.dialog;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.findIn;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.menu;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.popup;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.printed;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.putFile;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.read;
import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.swipeToRefresh;
import static org.robolectric.Shadows.shadowOf;

/** My Files on Google Drive (issue 17): JOBS-C J17 and J20 for Google Drive, then the file jobs on it. */
@Config(shadows = MyFilesSchoolDrivesTest.RecordingPrintManager.class)
public class GoogleDriveTest extends AppTestBase {

    private static final String ACCOUNT = "ann.lee@gmail.example";
    private static final String DRIVE_API = "https://www.googleapis.com/drive/v3/";

    @Before
    public void deviceHasADownloadsFolderAndStorageAccess() {
        ShadowEnvironment.setExternalStorageDirectory(Constants.downloadDirectory.getParentFile().toPath());
        Constants.downloadDirectory.mkdirs();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyFilesSchoolDrivesTest.RecordingPrintManager.adapter = null;
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /** The back end keeps a drive connected across log-ins (J21): the next test starts with it off. */
    @After
    public void disconnectGoogleDrive() throws Exception {
        String token = new JSONObject(api(null, "POST", "https://api.portal.example/auth/login",
                "username=" + TEACHER + "&password=" + TEACHER_PASSWORD)).getJSONObject("details").getString("GWSToken");
        status(token, "DELETE", "https://api.portal.example/auth/android/google", null);
    }

    // ---- J17 connect, J1 the drive's tile, J20 disconnect

    @Test
    public void switchingGoogleDriveOnConnectsItAndMyFilesShowsItsUsage() throws Exception {
        ActivityController<?> menu = myFilesWithGoogleDrive();
        JSONObject quota = new JSONObject(drive("GET", "about?fields=storageQuota")).getJSONObject("storageQuota");
        long percent = Math.round(quota.getLong("usageInDrive") * 100.0 / quota.getLong("limit"));
        view(menu.get(), percent + "% of 4.0 KB used");
        view(menu.get(), "Google Drive");
    }

    @Test
    public void switchingGoogleDriveOffDisconnectsIt() {
        ActivityController<?> menu = myFilesWithGoogleDrive();
        ActivityController<?> services = manageServices(menu);
        Switch toggle = googleSwitch(services.get());
        assertTrue(toggle.isChecked());
        toggle.performClick();
        waitUntil("the drive is logged out", () -> googleToken() == null);
        services.pause().stop().destroy();
        menu.restart().resume();
        idle();
        assertFalse(shows(menu.get(), "Google Drive"));
        assertTrue(shows(menu.get(), "Cloud Drive"));
    }

    @Test
    public void aSignInThatFailsLeavesGoogleDriveOff() {
        ActivityController<?> services = manageServices(mainMenu());
        googleSwitch(services.get()).performClick();
        // the browser hands back a code the token endpoint does not know
        api(null, "GET", googleRedirect(ACCOUNT).replaceAll("code=[^&]+", "code=forged"), null);
        waitUntil("the switch falls back", () -> !googleSwitch(services.get()).isChecked());
        view(services.get(), "Not connected");
        assertNull(googleToken());
    }

    @Test
    public void aSessionTheBackEndNoLongerAcceptsCannotStoreTheTokens() {
        ActivityController<?> services = manageServices(mainMenu());
        assertEquals(200, status(null, "POST", "https://api.portal.example/auth/logout", "token=" + token()));
        googleSwitch(services.get()).performClick();
        signInWithGoogle(ACCOUNT);
        Intent[] next = new Intent[1];
        waitUntil("the login screen opens", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertNull(storedUser("id"));
    }

    // ---- J2 browse with paging, J3 search, J4 refresh

    @Test
    public void browsesSearchesAndRefreshesAFolder() {
        Activity list = openGoogleDrive();
        // the root comes in pages of four
        for (String name : new String[] {"Lesson plans", "Photos", "reading-list.txt", "budget.csv", "poem.txt",
                "seating.txt", "field-guide.pdf"}) {
            row(list, name);
        }
        click(list, "Lesson plans");
        view(list, "week1.txt");
        search(list, "WEEK2");
        assertTrue(shows(list, "week2.txt"));
        assertFalse(shows(list, "week1.txt"));
        search(list, "");

        String name = MyFilesSchoolDrivesTest.unique("added", ".txt");
        putFile(list, Drive.GOOGLE_DRIVE, name, "from another device");
        assertFalse(shows(list, name));
        swipeToRefresh(list);
        view(list, name);
        view(list, "week1.txt");
    }

    @Test
    public void aDriveWhoseAccessWasRevokedIsLoggedOut() {
        Activity list = openGoogleDrive();
        view(list, "poem.txt");
        String refreshToken = PreferenceManager.getDefaultSharedPreferences(app()).getString("google_refresh_token", null);
        assertEquals(200, status(null, "POST", "https://oauth2.googleapis.com/revoke?token=" + refreshToken, ""));
        swipeToRefresh(list);
        assertFalse(shows(list, "poem.txt"));
        assertNull(googleToken());
    }

    // ---- J5 details and preview, J7 the preview in the browser

    @Test
    public void opensAFileInThePreviewAndInTheBrowser() {
        Activity list = openGoogleDrive();
        click(list, "poem.txt");
        String url = previewUrl(list);
        assertTrue(url, url.startsWith("https://drive.google.com/file/d/"));
        // the preview is shared with anyone who has the link
        assertTrue(api(null, "GET", url, null).contains("The fog comes on little cat feet."));

        menu(list, R.id.open_in_browser_menu);
        Intent browser = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    // ---- J6 open in another app, J8 share, J9 print, J10 download (under each)

    @Test
    public void handsAFileToOtherAppsAndPrintsIt() throws Exception {
        Activity list = openGoogleDrive();
        popup(list, "reading-list.txt", "Open with");
        Intent open = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("Charlotte's Web\nHoles\nWonder\n", read(open.getData()));

        popup(list, "budget.csv", "E-mail");
        Intent send = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("item,cost\npaper,12\nmarkers,8\n", read(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));

        popup(list, "field-guide.pdf", "Print");
        waitUntil("a print job starts", () -> MyFilesSchoolDrivesTest.RecordingPrintManager.adapter != null);
        assertEquals("Printing field-guide.pdf", MyFilesSchoolDrivesTest.RecordingPrintManager.jobName);
        assertEquals("%PDF-1.4 field guide", printed(MyFilesSchoolDrivesTest.RecordingPrintManager.adapter));
    }

    // ---- J11 upload, J12 new text document

    @Test
    public void uploadsAFileAndWritesATextDocumentIntoAFolder() throws Exception {
        Activity list = openGoogleDrive();
        click(list, "Photos");
        menu(list, R.id.upload_menu);
        Intent picker = startedIntent();
        String name = MyFilesSchoolDrivesTest.unique("notes", ".txt");
        File picked = new File(app().getCacheDir(), name);
        Files.write(picked.toPath(), "picked on the device".getBytes(StandardCharsets.UTF_8));
        answer(list, picker, new Intent().setData(Uri.fromFile(picked)));
        view(list, name);

        menu(list, R.id.create_document_menu);
        Intent started = startedIntent();
        Activity editor = launch(AddDocumentActivity.class, started);
        String memo = MyFilesSchoolDrivesTest.unique("memo", "");
        java.util.List<EditText> fields = views(editor.findViewById(R.id.fragment_container), EditText.class);
        fields.get(0).setText(memo);
        fields.get(1).setText("Bring a pencil.");
        menu(editor, R.id.done_menu);
        answer(list, started, shadowOf(editor).getResultIntent());
        click(list, memo + ".txt");
        assertTrue(api(null, "GET", previewUrl(list), null).contains("Bring a pencil."));
    }

    // ---- J13 copy between a school drive and Google Drive

    @Test
    public void copiesAFileFromGoogleDriveToTheCloudDriveAndBack() {
        Activity list = openGoogleDrive();
        click(list, "Lesson plans");
        String name = MyFilesSchoolDrivesTest.unique("copy", ".txt");
        putFile(list, Drive.GOOGLE_DRIVE, name, "copied twice");
        swipeToRefresh(list);

        popup(list, name, "Copy");
        Activity copy = nextActivity();
        assertEquals(CopyFileActivity.class, copy.getClass());
        click(copy, "Cloud Drive");
        click(copy, "My Documents");
        view(copy, "report.txt");
        menu(copy, R.id.paste_menu);
        waitUntil("the copy closes", copy::isFinishing);

        Activity cloud = MyFilesSchoolDrivesTest.openFileList(list, Drive.CLOUD_DRIVE);
        click(cloud, "My Documents");
        popup(cloud, name, "Copy");
        Activity back = nextActivity();
        click(back, "Google Drive");
        click(back, "Photos");
        menu(back, R.id.paste_menu);
        waitUntil("the copy closes", back::isFinishing);

        Activity google = MyFilesSchoolDrivesTest.openFileList(list, Drive.GOOGLE_DRIVE);
        click(google, "Photos");
        click(google, name);
        assertTrue(api(null, "GET", previewUrl(google), null).contains("copied twice"));
    }

    // ---- J14 create a folder, J15 rename, J16 delete

    @Test
    public void createsRenamesAndDeletesAFolder() {
        Activity list = openGoogleDrive();
        click(list, "Photos");
        menu(list, R.id.create_folder_menu);
        Dialog dialog = dialog();
        click(dialog, "Create");
        assertEquals("This field is required", ((EditText) findIn(dialog, "Folder name")).getError().toString());
        String name = MyFilesSchoolDrivesTest.unique("Trip", "");
        ((EditText) findIn(dialog, "Folder name")).setText(name);
        click(dialog, "Create");
        view(list, name);

        popup(list, name, "Rename");
        Dialog rename = dialog();
        ((EditText) findIn(rename, name)).setText(name + "-done");
        click(rename, "Rename");
        view(list, name + "-done");

        popup(list, name + "-done", "Delete");
        click(dialog(), "Yes");
        waitUntil("the folder disappears", () -> !shows(list, name + "-done"));
        swipeToRefresh(list);
        assertFalse(shows(list, name + "-done"));
    }

    // ---- helpers

    /** Connects Google Drive and opens it from My Files. */
    private static Activity openGoogleDrive() {
        ActivityController<?> menu = myFilesWithGoogleDrive();
        click(menu.get(), "Google Drive");
        return nextActivity();
    }

    /** The URL the file's preview gives the web view. */
    private static String previewUrl(Activity activity) {
        String[] url = new String[1];
        waitUntil("the preview loads", () -> {
            WebView webView = activity.findViewById(R.id.web_view);
            return webView != null && (url[0] = shadowOf(webView).getLastLoadedUrl()) != null;
        });
        return url[0];
    }


    /** Logs in as the teacher and returns the main menu's controller, showing My Files. */
    private static ActivityController<?> mainMenu() {
        Activity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login, "User name", TEACHER);
        type(login, "Password", TEACHER_PASSWORD);
        click(login, "Log in");
        ActivityController<?> menu = nextController();
        click(menu.get(), "My Files");
        return menu;
    }

    /** Opens Manage services from My Files' settings menu. */
    private static ActivityController<?> manageServices(ActivityController<?> menu) {
        assertTrue(toolbarMenu(menu.get()).performIdentifierAction(R.id.settings_menu, 0));
        return nextController(menu);
    }

    /** Connects Google Drive in Manage services as a user does, then goes back to My Files. */
    private static ActivityController<?> myFilesWithGoogleDrive() {
        ActivityController<?> menu = mainMenu();
        ActivityController<?> services = manageServices(menu);
        googleSwitch(services.get()).performClick();
        signInWithGoogle(ACCOUNT);
        waitUntil("the tokens are stored on the back end", () -> googleToken() != null && !progressShows(services.get()));
        assertTrue(googleSwitch(services.get()).isChecked());
        view(services.get(), "Connected");
        services.pause().stop().destroy();
        menu.restart().resume();
        idle();
        return menu;
    }

    private static Switch googleSwitch(Activity services) {
        View row = view(services, "Google Drive");
        while (row.findViewById(R.id.on_of_switch) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.on_of_switch);
    }

    private static boolean progressShows(Activity activity) {
        View progress = activity.findViewById(R.id.indeterminate_progress_bar);
        return progress != null && progress.getVisibility() == View.VISIBLE;
    }

    /** The Google access token the device stores, or null. */
    private static String googleToken() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("google_access_token", null);
    }

    /** Calls the Drive API as the connected account. */
    private static String drive(String method, String path) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(DRIVE_API + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + googleToken());
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
