package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.business.dropbox.DropBoxManager;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.milanor.launchpad.jobs.OneDriveTest.manageServices;
import static com.milanor.launchpad.jobs.OneDriveTest.serviceSwitch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My Files on Dropbox (issue 18): connect and disconnect it, its return after a log-in, its jobs. */
public class DropboxTest extends DriveJobsTestBase {

    public DropboxTest() {
        super(Drive.DROPBOX, "Dropbox");
    }

    @Override
    File downloads() throws Exception {
        Field downloads = DropBoxManager.class.getDeclaredField("downloadDirectory");
        downloads.setAccessible(true);
        return (File) downloads.get(null);
    }

    @Override
    void removeElsewhere(String path) throws Exception {
        HttpURLConnection delete = (HttpURLConnection) new URL("https://api.dropboxapi.com/2/files/delete").openConnection();
        delete.setRequestMethod("POST");
        delete.setRequestProperty("Authorization", "Bearer ben-ortiz-seed-token"); // the token Ben's link holds
        delete.setRequestProperty("Content-Type", "application/json");
        delete.setDoOutput(true);
        delete.getOutputStream().write(("{\"path\": \"" + path + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, delete.getResponseCode());
    }

    private static final String DROPBOX = "https://api.portal.example/auth/android/dropbox";

    // ---- J19 connect, J20 disconnect

    @Test
    public void connectsAndDisconnectsDropboxInManageServices() throws Exception {
        Activity services = manageServices(signIn(TEACHER, TEACHER_PASSWORD));
        assertFalse(serviceSwitch(services, "Dropbox").isChecked());
        serviceSwitch(services, "Dropbox").performClick();
        assertTrue(signInToDropbox("ann.lee@dropbox.example"));
        waitUntil("the back end keeps the token", () -> status(token(), "GET", DROPBOX, null) == 200);
        JSONObject link = new JSONObject(api(token(), "GET", DROPBOX, null)).getJSONObject("Response");
        assertEquals(PreferenceManager.getDefaultSharedPreferences(app()).getString("dropbox_access_token", null),
                link.getString("accesstoken"));
        assertTrue(serviceSwitch(services, "Dropbox").isChecked());
        assertTrue(shows(services, "Connected"));

        serviceSwitch(services, "Dropbox").performClick();
        waitUntil("the back end drops the token", () -> status(token(), "GET", DROPBOX, null) == 404);
        waitUntil("Dropbox signs out", () -> !CloudManagerFactory.get(Drive.DROPBOX).isAuthenticated());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app()).getString("dropbox_access_token", null));
        assertFalse(serviceSwitch(services, "Dropbox").isChecked());
    }

    @Test
    public void anUnknownAccountOrALeftSignInLeavesDropboxOff() {
        Activity services = manageServices(signIn(TEACHER, TEACHER_PASSWORD));
        serviceSwitch(services, "Dropbox").performClick();
        assertFalse(signInToDropbox("nobody@dropbox.example")); // the page refuses it; the user goes back
        waitUntil("the switch is off again", () -> !serviceSwitch(services, "Dropbox").isChecked());
        assertFalse(CloudManagerFactory.get(Drive.DROPBOX).isAuthenticated());
        assertEquals(404, status(token(), "GET", DROPBOX, null));
    }

    @Test
    public void aSignInThePageRefusesIsReportedAsFailed() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        List<String> outcome = new ArrayList<>();
        CloudManagerFactory.get(Drive.DROPBOX).authenticate(menu, new AuthenticationCallback() {
            @Override
            public void onAuthenticatedWithTokens(String... tokens) {
                outcome.add("tokens");
            }

            @Override
            public void onAuthenticationEndedWithoutTokens() {
                outcome.add("authenticated");
            }

            @Override
            public void onAuthenticationFailed() {
                outcome.add("failed");
            }
        });
        assertFalse(signInToDropbox("nobody@dropbox.example"));
        assertEquals(Collections.singletonList("failed"), outcome);
        assertFalse(CloudManagerFactory.get(Drive.DROPBOX).isAuthenticated());
    }

    // ---- J21 back after a log-in, J1 its tile in My Files

    @Test
    public void dropboxConnectedBeforeComesBackAfterALogIn() {
        MainMenuActivity menu = signIn(STUDENT, STUDENT_PASSWORD, "North Campus");
        waitUntil("Dropbox is back", () -> CloudManagerFactory.get(Drive.DROPBOX).getDriveSize() > 0);
        click(menu, "My Files");
        view(menu, "Dropbox");
        view(menu, "0% of 2.0 GB used"); // 46 bytes of the account's 2 GB
    }

    // ---- helpers

    /**
     * Plays the browser that the Dropbox sign-in opens: gives the account on the authorize page and hands
     * its redirect to the app, as Android does, or goes back to the app when the page does not redirect.
     * Returns whether it redirected.
     */
    static boolean signInToDropbox(String account) {
        ActivityController<?> auth = nextController();
        Intent browser = startedIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        auth.pause().stop();
        Uri page = browser.getData();
        assertTrue(api(null, "GET", page.toString(), null).contains("Sign in to Dropbox"));
        String location = request(null, "POST", "https://www.dropbox.com/1/connect", "k=" + page.getQueryParameter("k")
                + "&state=" + page.getQueryParameter("state") + "&account=" + Uri.encode(account)).getHeaderField("Location");
        if (location != null) {
            auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
        }
        auth.restart().resume();
        idle();
        assertTrue(auth.get().isFinishing());
        auth.pause().stop().destroy();
        idle();
        return location != null;
    }
}
