/*
 * Runs the shared drive job tests of DriveJobsTestBase against OneDrive and adds OneDrive's own
 * cases: connecting and disconnecting it in Manage services, and its return after a log-in. Before
 * each test a folder under the app's files directory is filled with a subfolder and two text files
 * as the account's contents, and removeElsewhere deletes from that same folder. The back end's
 * state is read through a GET on the skydrive endpoint, which answers 200 while tokens are kept
 * for the user and 404 once they are dropped.
 */
package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.myfiles.ManageServicesActivity;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.business.CloudManagerFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My Files on OneDrive (issue 18): connect and disconnect it, its return after a log-in, its jobs. */
public class OneDriveTest extends DriveJobsTestBase {

    public OneDriveTest() {
        // Gives the base class the drive kind and the label its tests look for on screen.
        super(Drive.ONE_DRIVE, "OneDrive");
    }

    @Override
    void removeElsewhere(String path) {
        // The path is appended as is, so it has to start with "/". The assertion fails if the file
        // was not there to delete.
        assertTrue(new File(app().getFilesDir(), "onedrive/ben.ortiz@outlook.example" + path).delete());
    }

    /** Ben's OneDrive as the device keeps it. */
    @Before
    public void bensDriveHoldsHisFiles() throws Exception {
        File drive = new File(app().getFilesDir(), "onedrive/ben.ortiz@outlook.example");
        // Files.write does not create parent folders, so the subfolder is made first.
        new File(drive, "Homework").mkdirs();
        Files.write(new File(drive, "Homework/math.txt").toPath(), "Page 12, exercises 1-5.\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(drive, "todo.txt").toPath(), "Return library books.\n".getBytes(StandardCharsets.UTF_8));
    }

    private static final String SKYDRIVE = "https://api.portal.example/auth/android/skydrive";

    // ---- J18 connect, J20 disconnect

    @Test
    public void connectsAndDisconnectsOneDriveInManageServices() throws Exception {
        Activity services = manageServices(signIn(TEACHER, TEACHER_PASSWORD));
        assertFalse(serviceSwitch(services, "OneDrive").isChecked());
        serviceSwitch(services, "OneDrive").performClick();
        signInToMicrosoft("ann.lee@outlook.example");
        // The tokens reach the back end asynchronously, so the test polls until the GET answers
        // 200.
        waitUntil("the back end keeps the tokens", () -> status(token(), "GET", SKYDRIVE, null) == 200);
        JSONObject link = new JSONObject(api(token(), "GET", SKYDRIVE, null)).getJSONObject("Response");
        // The refresh token kept by the back end must equal the one the Microsoft Live SDK stored
        // in its shared preferences.
        assertEquals(app().getSharedPreferences("com.microsoft.live", 0).getString("refresh_token", null),
                link.getString("refreshtoken"));
        assertTrue(serviceSwitch(services, "OneDrive").isChecked());
        assertTrue(shows(services, "Connected"));

        serviceSwitch(services, "OneDrive").performClick();
        // Turning the switch off has to clear both sides: the back end's tokens here and the local
        // sign-in on the next line.
        waitUntil("the back end drops the tokens", () -> status(token(), "GET", SKYDRIVE, null) == 404);
        waitUntil("OneDrive signs out", () -> !CloudManagerFactory.get(Drive.ONE_DRIVE).isAuthenticated());
        assertFalse(serviceSwitch(services, "OneDrive").isChecked());
        assertTrue(shows(services, "Not connected"));
    }

    @Test
    public void aCancelledOrRefusedSignInLeavesOneDriveOff() {
        Activity services = manageServices(signIn(TEACHER, TEACHER_PASSWORD));
        serviceSwitch(services, "OneDrive").performClick();
        // The Microsoft sign-in dialog appears asynchronously, so the test waits for its Cancel
        // button before tapping it.
        waitUntil("the Microsoft sign-in shows", () -> find(dialogView(), "Cancel") != null);
        click(dialogView(), "Cancel");
        waitUntil("the switch is off again", () -> !serviceSwitch(services, "OneDrive").isChecked());

        serviceSwitch(services, "OneDrive").performClick();
        signInToMicrosoft("nobody@outlook.example"); // Microsoft refuses the account
        waitUntil("the switch is off again", () -> !serviceSwitch(services, "OneDrive").isChecked());
        // After a refusal no tokens may have reached the back end.
        assertEquals(404, status(token(), "GET", SKYDRIVE, null));
    }

    // ---- J21 back after a log-in, J1 its tile in My Files

    @Test
    public void oneDriveConnectedBeforeComesBackAfterALogIn() {
        MainMenuActivity menu = signIn(STUDENT, STUDENT_PASSWORD, "North Campus");
        // A drive size above zero shows the earlier connection was restored and the account's
        // files were read.
        waitUntil("OneDrive is back", () -> CloudManagerFactory.get(Drive.ONE_DRIVE).getDriveSize() > 0);
        click(menu, "My Files");
        view(menu, "OneDrive");
    }

    // ---- helpers

    /** Opens Manage services from My Files' menu. */
    static Activity manageServices(MainMenuActivity menu) {
        click(menu, "My Files");
        // Runs the settings item of the toolbar menu as a tap would. idle() lets the activity
        // start before nextActivity() reads it.
        toolbarMenu(menu).performIdentifierAction(R.id.settings_menu, 0);
        idle();
        Activity services = nextActivity();
        assertEquals(ManageServicesActivity.class, services.getClass());
        return services;
    }

    /** The switch in the row of this service. */
    static Switch serviceSwitch(Activity services, String name) {
        View row = view(services, name);
        // The label's view can sit deep inside the row, so parents are climbed until one holds the
        // switch, and that ancestor is taken as the row.
        while (row.findViewById(R.id.on_of_switch) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.on_of_switch);
    }
}
