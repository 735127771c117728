package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Files on Google Drive (issue 17): JOBS-C J17 and J20 for Google Drive, then the file jobs on it. */
public class GoogleDriveTest extends AppTestBase {

    private static final String ACCOUNT = "ann.lee@gmail.example";
    private static final String DRIVE_API = "https://www.googleapis.com/drive/v3/";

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

    // ---- helpers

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
