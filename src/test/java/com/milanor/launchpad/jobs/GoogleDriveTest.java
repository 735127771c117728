package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.LoginActivity;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.business.CloudManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import static com.milanor.launchpad.jobs.MyFilesSchoolDrivesTest.swipeToRefresh;
import static com.milanor.launchpad.jobs.OneDriveTest.manageServices;
import static com.milanor.launchpad.jobs.OneDriveTest.serviceSwitch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Files on Google Drive (issue 17): connect and disconnect it, what is Google's own, its return after a log-in, its jobs. */
public class GoogleDriveTest extends DriveJobsTestBase {

    private static final String ACCOUNT = "ann.lee@gmail.example";
    private static final String GOOGLE = "https://api.portal.example/auth/android/google";
    private static final String DRIVE_API = "https://www.googleapis.com/drive/v3/";

    public GoogleDriveTest() {
        super(Drive.GOOGLE_DRIVE, "Google Drive");
    }

    /** Finds the file by its names, folder by folder, and deletes it with the device's token (Ben's). */
    @Override
    void removeElsewhere(String path) throws Exception {
        String id = "root";
        for (String name : path.substring(1).split("/")) {
            id = childId(id, name);
        }
        drive("DELETE", "files/" + id);
    }

    /** The back end keeps a drive connected across log-ins (J21): the next test starts with Ann's off. */
    @After
    public void disconnectGoogleDrive() throws Exception {
        String token = new JSONObject(api(null, "POST", "https://api.portal.example/auth/login",
                "username=" + TEACHER + "&password=" + TEACHER_PASSWORD)).getJSONObject("details").getString("GWSToken");
        status(token, "DELETE", GOOGLE, null);
    }

    // ---- J17 connect, J20 disconnect

    @Test
    public void connectsAndDisconnectsGoogleDriveInManageServices() throws Exception {
        Activity services = connectGoogleDrive();
        JSONObject link = new JSONObject(api(token(), "GET", GOOGLE, null)).getJSONObject("Response");
        assertEquals(PreferenceManager.getDefaultSharedPreferences(app()).getString("google_refresh_token", null),
                link.getString("refreshtoken"));
        assertTrue(serviceSwitch(services, "Google Drive").isChecked());
        view(services, "Connected");

        serviceSwitch(services, "Google Drive").performClick();
        waitUntil("the back end drops the tokens", () -> status(token(), "GET", GOOGLE, null) == 404);
        waitUntil("Google Drive signs out", () -> !CloudManagerFactory.get(Drive.GOOGLE_DRIVE).isAuthenticated());
        assertNull(googleToken());
        assertFalse(serviceSwitch(services, "Google Drive").isChecked());
    }

    @Test
    public void aSignInThatFailsLeavesGoogleDriveOff() {
        Activity services = manageServices(signIn(TEACHER, TEACHER_PASSWORD));
        serviceSwitch(services, "Google Drive").performClick();
        // the browser hands back a code the token endpoint does not know
        api(null, "GET", googleRedirect(ACCOUNT).replaceAll("code=[^&]+", "code=forged"), null);
        waitUntil("the switch falls back", () -> !serviceSwitch(services, "Google Drive").isChecked());
        view(services, "Not connected");
        assertNull(googleToken());
    }

    @Test
    public void aSessionTheBackEndNoLongerAcceptsCannotStoreTheTokens() {
        Activity services = manageServices(signIn(TEACHER, TEACHER_PASSWORD));
        assertEquals(200, status(null, "POST", "https://api.portal.example/auth/logout", "token=" + token()));
        serviceSwitch(services, "Google Drive").performClick();
        signInWithGoogle(ACCOUNT);
        Intent[] next = new Intent[1];
        waitUntil("the login screen opens", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertNull(storedUser("id"));
    }

    // ---- J2 a folder in pages, and a drive whose access was taken back

    @Test
    public void listsAFolderInPagesAndLogsOutADriveWhoseAccessWasRevoked() {
        Activity list = MyFilesSchoolDrivesTest.openFileList(connectGoogleDrive(), Drive.GOOGLE_DRIVE);
        // the root comes in pages of four
        for (String name : new String[] {"Lesson plans", "Photos", "reading-list.txt", "budget.csv", "poem.txt",
                "seating.txt", "field-guide.pdf"}) {
            row(list, name);
        }
        String refreshToken = PreferenceManager.getDefaultSharedPreferences(app()).getString("google_refresh_token", null);
        assertEquals(200, status(null, "POST", "https://oauth2.googleapis.com/revoke?token=" + refreshToken, ""));
        swipeToRefresh(list);
        assertFalse(shows(list, "poem.txt"));
        assertNull(googleToken());
    }

    // ---- J21 back after a log-in, J1 its tile in My Files

    @Test
    public void googleDriveConnectedBeforeComesBackAfterALogIn() {
        MainMenuActivity menu = signIn(STUDENT, STUDENT_PASSWORD, "North Campus");
        waitUntil("Google Drive is back", () -> CloudManagerFactory.get(Drive.GOOGLE_DRIVE).getDriveSize() > 0);
        click(menu, "My Files");
        view(menu, "Google Drive");
        view(menu, "0% of 2.0 GB used");
    }

    // ---- helpers

    /** Ann connects Google Drive in Manage services as a user does; returns that screen. */
    private static Activity connectGoogleDrive() {
        Activity services = manageServices(signIn(TEACHER, TEACHER_PASSWORD));
        assertFalse(serviceSwitch(services, "Google Drive").isChecked());
        serviceSwitch(services, "Google Drive").performClick();
        signInWithGoogle(ACCOUNT);
        waitUntil("the back end keeps the tokens", () -> status(token(), "GET", GOOGLE, null) == 200);
        return services;
    }

    /** The Google access token the device stores, or null. */
    private static String googleToken() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("google_access_token", null);
    }

    /** The id of the file of this name in this folder, looked up page by page. */
    private static String childId(String folder, String name) throws Exception {
        String page = "";
        while (true) {
            JSONObject list = new JSONObject(drive("GET", "files?fields=nextPageToken,files(id,name)&q="
                    + Uri.encode("'" + folder + "' in parents") + page));
            JSONArray files = list.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                if (files.getJSONObject(i).getString("name").equals(name)) {
                    return files.getJSONObject(i).getString("id");
                }
            }
            page = "&pageToken=" + list.getString("nextPageToken");
        }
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
