/*
 * Robolectric tests that walk the login screen through each way of signing in, then the avatar,
 * logout and a session the server drops, checking which activity starts next and what user data is
 * stored. Each test opens a screen, types into its fields and clicks, then reads the next started
 * activity and values kept under keys such as id and user_display_name. Server effects are checked
 * by calling the portal's endpoints directly with request, status and api. Results that come
 * later, such as toasts, refusals and drive reconnects, are awaited with waitUntil rather than
 * asserted at once.
 */
package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.SplashActivity;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.myapps.SelectAppIconActivity;
import com.milanor.launchpad.activity.login.LoginActivity;
import com.milanor.launchpad.activity.login.LoginAdfsActivity;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.tallalio.cloud.integration.business.CloudManagerFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1-J13 of JOBS-A (start, the logins, privacy policy, avatar, logout); QR card and face: QrAndFaceLoginTest. */
public class StartAndLoginTest extends AppTestBase {

    /**
     * The URL the ADFS web view must load, and also where the test posts the sign-in form. The
     * refused-code test builds its redirect URL by adding a path and query to it.
     */
    private static final String SAML_PAGE = "https://launchpad.milanor.com/external/signin/saml/ausd-saml";

    // ---- J1 start

    @Test
    public void theLauncherActivityOpensTheLoginScreenWithTheSchoolsConfig() {
        Activity login = loginScreen();
        assertEquals(LoginActivity.class, login.getClass());
        // The school code field already holds AUSD when the screen opens; the validation test
        // later finds that same field by this text and changes it.
        view(login, "Sign in with ADFS");
        view(login, "AUSD");
    }

    @Test
    public void withAStoredUserTheLauncherOpensTheMainMenu() {
        signIn(TEACHER, TEACHER_PASSWORD);
        // signIn has already stored a user, so the splash screen skips the login screen and goes
        // straight to the main menu.
        launch(SplashActivity.class, new Intent(app(), SplashActivity.class));
        Activity menu = nextActivity();
        assertEquals(MainMenuActivity.class, menu.getClass());
        view(menu, "Dictionary");
    }

    // ---- J2 / J3 / J4 logins

    @Test
    public void aUserLogsInWithSchoolCodeNameAndPassword() {
        Activity login = loginScreen();
        type(login, "User name", TEACHER);
        type(login, "Password", TEACHER_PASSWORD);
        click(login, "Log in");
        MainMenuActivity menu = (MainMenuActivity) nextActivity();
        view(menu, "Dictionary");
        // A successful login stores the server's display name under user_display_name.
        assertEquals("Ann Lee", storedUser("user_display_name"));
    }

    @Test
    public void aLoginNeedsANameAPasswordAKnownSchoolAndTheRightPassword() {
        Activity login = loginScreen();
        TextView user = view(login, "User name");
        TextView password = view(login, "Password");
        TextView school = view(login, "AUSD");
        // With every field empty only the user name error is expected; the password error is
        // checked only after a name is filled in.
        click(login, "Log in");
        assertEquals("User name is required", String.valueOf(user.getError()));
        user.setText(TEACHER);
        click(login, "Log in");
        assertEquals("Password is required", String.valueOf(password.getError()));

        // A wrong password reaches the server, and the refusal shows as a toast rather than a
        // field error.
        password.setText("wrong");
        click(login, "Log in");
        waitUntil("the refusal shows", () -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));

        // Both the password and the name are now right, so the refusal can only come from the
        // unknown school code.
        school.setText("XYZ");
        password.setText(TEACHER_PASSWORD);
        click(login, "Log in");
        waitUntil("the refusal shows", () -> "Unknown school code".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals no activity was started and no user id was stored, so neither failed
        // attempt left a session behind.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(storedUser("id"));
    }

    @Test
    public void aRememberedLoginSignsInAgainWhenTheLoginScreenOpens() {
        Activity login = loginScreen();
        type(login, "User name", TEACHER);
        type(login, "Password", TEACHER_PASSWORD);
        // Remember me is set before the login so that a fresh login screen (108) signs in again
        // without any typing.
        view(login, "Remember me").performClick();
        click(login, "Log in");
        nextActivity();

        launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        assertEquals(MainMenuActivity.class, nextActivity().getClass());
    }

    @Test
    public void aProviderLogsInWithTheUniLoginButton() {
        Activity login = loginScreen();
        type(login, "User name", TEACHER);
        type(login, "Password", TEACHER_PASSWORD);
        // The UNI-Login button uses the same typed name and password as Log in.
        click(login, "UNI-Login");
        assertEquals(MainMenuActivity.class, nextActivity().getClass());
    }

    @Test
    public void aUserOfSeveralDomainsChoosesOne() {
        Activity login = loginScreen();
        type(login, "User name", STUDENT);
        type(login, "Password", STUDENT_PASSWORD);
        click(login, "Log in");
        // STUDENT belongs to several domains, so a domain must be chosen before the main menu
        // opens; the stored name is that user's.
        chooseDomain("South Campus");
        assertEquals(MainMenuActivity.class, nextActivity().getClass());
        assertEquals("Ben Ortiz", storedUser("user_display_name"));
    }

    // ---- J5 expired password

    @Test
    public void anExpiredPasswordIsChangedAndTheNewOneLogsIn() {
        Activity login = loginScreen();
        type(login, "User name", "cara.wu");
        type(login, "Password", "Plum-2019");
        click(login, "Log in");
        // The wait message includes the screen's texts so a timeout shows what was shown instead
        // of the form.
        waitUntil("the password form shows " + texts(login), () -> shows(login, "Old password"));
        type(login, "Old password", "Plum-2019");
        type(login, "New password", "Fig-2025");
        TextView confirm = view(login, "Confirm password");
        // "Fig-202" is one character short of the new password; while the two differ Submit stays
        // disabled.
        confirm.setText("Fig-202");
        assertFalse(view(login, "Submit").isEnabled());
        confirm.setText("Fig-2025");
        click(login, "Submit");
        waitUntil("the change is confirmed", () -> "Your password has been changed".equals(ShadowToast.getTextOfLatestToast()));

        // The new password now logs in through the ordinary login form.
        type(login, "Password", "Fig-2025");
        click(login, "Log in");
        assertEquals(MainMenuActivity.class, nextActivity().getClass());
    }

    // ---- J6 ADFS

    @Test
    public void aUserLogsInOnTheAdfsPage() throws Exception {
        Activity login = loginScreen();
        click(login, "Sign in with ADFS");
        // The ADFS intent is taken from the started-activity queue, used to launch the ADFS
        // screen, and handed back to the login screen as a result at 173.
        Intent adfsIntent = shadowOf(app()).getNextStartedActivity();
        Activity adfs = launch(LoginAdfsActivity.class, adfsIntent);
        WebView webView = adfs.findViewById(R.id.web_view);
        assertEquals(SAML_PAGE, shadowOf(webView).getLastLoadedUrl());

        // The page's form is sent as the web view would, and its redirect handed to the app.
        HttpURLConnection page = request(null, "POST", SAML_PAGE, "username=" + TEACHER + "&password=" + TEACHER_PASSWORD);
        // The server answers the posted form with a redirect; its Location is what the web view
        // client would be asked to load next.
        assertEquals(302, page.getResponseCode());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location"));
        // Handling that redirect closes the ADFS screen with RESULT_OK.
        waitUntil("the ADFS screen closes", adfs::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(adfs).getResultCode());

        shadowOf(login).receiveResult(adfsIntent, Activity.RESULT_OK, null);
        assertEquals(MainMenuActivity.class, nextActivity().getClass());
        assertEquals("Ann Lee", storedUser("user_display_name"));
    }

    @Test
    public void anUnknownAdfsCodeIsRefusedAndTheLoginScreenStillLogsInAfterwards() {
        Activity login = loginScreen();
        click(login, "Sign in with ADFS");
        // Built with a controller, not launch, so the screen can be paused, stopped and destroyed
        // at 190 as if the user left it.
        ActivityController<LoginAdfsActivity> adfs = Robolectric.buildActivity(LoginAdfsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        WebView webView = adfs.get().findViewById(R.id.web_view);
        // A redirect carrying an unknown code is refused with a toast, and the ADFS screen stays
        // open.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, SAML_PAGE + "/done?code=bogus");
        waitUntil("the refusal shows", () -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(adfs.get().isFinishing());

        // The user goes back and logs in with name and password.
        adfs.pause().stop().destroy();
        type(login, "User name", TEACHER);
        type(login, "Password", TEACHER_PASSWORD);
        click(login, "Log in");
        assertEquals(MainMenuActivity.class, nextActivity().getClass());
    }

    // ---- J9 Google account (the test plays the browser) / Microsoft account (the sign-in service's stand-in takes the account)

    @Test
    public void aLinkedGoogleAccountLogsIn() {
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_google);
        signInWithGoogle("ann.lee@gmail.example");
        // The one-element array lets the lambda keep the last intent read. getNextStartedActivity
        // removes each intent it returns, so the wait keeps reading until an intent for the main
        // menu appears.
        Intent[] next = new Intent[1];
        waitUntil("the main menu opens", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainMenuActivity.class.getName()));
        assertEquals("Ann Lee", storedUser("user_display_name"));
    }

    @Test
    public void aGoogleAccountLinkedToNoUserIsRefused() {
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_google);
        signInWithGoogle("sam.hill@gmail.example");
        waitUntil("the refusal shows", () -> "This account cannot sign in to this school".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedUser("id"));
        // The refused account's Google Drive connection is not kept either.
        assertFalse("Sam's drive is not kept", CloudManagerFactory.get(Drive.GOOGLE_DRIVE).isAuthenticated());
    }

    @Test
    public void aLinkedMicrosoftAccountLogsIn() {
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_windows);
        signInToMicrosoft("ann.lee@outlook.example");
        Intent[] next = new Intent[1];
        waitUntil("the main menu opens", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainMenuActivity.class.getName()));
        assertEquals("Ann Lee", storedUser("user_display_name"));
    }

    @Test
    public void aMicrosoftAccountLinkedToNoUserOrUnknownToMicrosoftIsRefused() {
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_windows);
        signInToMicrosoft("sam.hill@outlook.example"); // a Microsoft account no user is linked to
        waitUntil("the refusal shows", () -> "This account cannot sign in to this school".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("Sam's drive is not kept", CloudManagerFactory.get(Drive.ONE_DRIVE).isAuthenticated());
        // The second refusal toast has the same text as the first, so the toast record is reset
        // first. Otherwise the next wait would pass on the old toast.
        ShadowToast.reset();
        clickIcon(login, R.drawable.ic_windows);
        signInToMicrosoft("nobody@outlook.example"); // Microsoft refuses the account
        waitUntil("the refusal shows", () -> "This account cannot sign in to this school".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedUser("id"));
    }

    // ---- J10 privacy policy

    @Test
    public void thePrivacyPolicyOpensInTheWebView() {
        Activity login = loginScreen();
        click(login, "Privacy policy");
        Activity page = nextActivity();
        view(page, "Privacy policy");
        // The page shows one title, its own; the app name must not appear as a second one.
        assertFalse("one title, the screen's", shows(page, "Launchpad"));
        WebView webView = page.findViewById(R.id.web_view);
        // The policy is loaded into the screen's web view rather than opened in a browser.
        assertEquals("https://www.portal.example/privacy/", shadowOf(webView).getLastLoadedUrl());
    }

    // ---- J12 avatar, J13 logout

    @Test
    public void aUserChoosesAnAvatar() {
        Activity login = loginScreen();
        type(login, "User name", STUDENT);
        type(login, "Password", STUDENT_PASSWORD);
        click(login, "Log in");
        chooseDomain("North Campus");
        MainMenuActivity menu = (MainMenuActivity) nextActivity();
        openDrawer(menu);
        menu.findViewById(R.id.avatar).performClick();
        Intent pick = shadowOf(app()).getNextStartedActivity();
        Activity avatars = launch(com.milanor.launchpad.activity.AvatarListActivity.class, pick);
        GridView grid = avatars.findViewById(R.id.gridView);
        // The grid's adapter fills in later, so the wait is for all four avatars to be present.
        waitUntil("the avatars show", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Position 2 is expected to be the bear avatar, which the result intent's picture_url must
        // end with.
        grid.performItemClick(null, 2, 0);
        assertTrue(avatars.isFinishing());
        Intent result = shadowOf(avatars).getResultIntent();
        assertTrue(result.getStringExtra("picture_url").endsWith("bear.png"));
        // the choice reaches the server, then the drawer stores it
        waitUntil("the server holds the avatar", () -> relogin(STUDENT, STUDENT_PASSWORD).contains("bear.png"));
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, result);
        idle();
        assertTrue(storedUser("profile_pic_url").endsWith("bear.png"));
    }

    @Test
    public void aUserLogsOutAndTheSessionEndsAndTheDrivesSignOut() throws Exception {
        MainMenuActivity menu = signIn(STUDENT, STUDENT_PASSWORD, "North Campus");
        // Signing in reconnects the drives this user linked; all three must be connected before
        // logout can show they are dropped.
        waitUntil("the drives Ben connected are back", () -> CloudManagerFactory.get(Drive.GOOGLE_DRIVE).isAuthenticated()
                && CloudManagerFactory.get(Drive.ONE_DRIVE).isAuthenticated() && CloudManagerFactory.get(Drive.DROPBOX).isAuthenticated());
        // The token is read before logout, because logout clears the stored user; it is needed at
        // 310 to check the session on the server.
        String token = storedUser("gws_token");
        openDrawer(menu);
        // The logout item is triggered through the drawer fragment's NavigationView menu.
        android.view.Menu drawer = ((NavigationView) fragment(menu, NavigationDrawerFragment.class).getView()).getMenu();
        drawer.performIdentifierAction(R.id.logout, 0);
        idle();
        // "No" keeps the session, and Logout asks again
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        drawer.performIdentifierAction(R.id.logout, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second Logout opens a new dialog, not the dismissed one.
        assertTrue(dialog != question && dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, nextActivity().getClass());
        assertTrue(menu.isFinishing());
        assertNull(storedUser("id"));
        // Every drive from Drive.getManageServices() must be signed out so none carries over to
        // the next user.
        for (Drive drive : Drive.getManageServices()) {
            assertFalse(drive + " stays for the next user", CloudManagerFactory.get(drive).isAuthenticated());
        }
        // The old token is refused with 401 once the server has ended the session.
        waitUntil("the server ends the session", () -> status(token, "GET", "https://api.portal.example/applications", null) == 401);
    }

    // ---- J14 a session the server no longer accepts

    @Test
    public void aSessionEndedOnTheServerSendsTheUserBackToTheLoginScreen() throws Exception {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        view(menu, "Dictionary");
        // another device of the same user signs out with the same token
        assertEquals(200, status(null, "POST", "https://api.portal.example/auth/logout", "token=" + storedUser("gws_token")));
        // the user pulls My Apps down to refresh it
        pullToRefresh(menu.getWindow().getDecorView());
        assertEquals(LoginActivity.class, nextActivity().getClass());
        assertTrue(menu.isFinishing());
        assertNull(storedUser("id"));
    }

    @Test
    public void aSessionEndedOnTheServerWhileAScreenClosesLogsTheUserOut() {
        signIn(TEACHER, TEACHER_PASSWORD);
        assertEquals(200, status(null, "POST", "https://api.portal.example/auth/logout", "token=" + storedUser("gws_token")));
        // the icon picker asks for its first page and is closed before the refusal arrives
        whileHeld("/icons", () -> Robolectric.buildActivity(SelectAppIconActivity.class,
                new Intent(app(), SelectAppIconActivity.class)).setup().pause().stop().destroy());
        waitUntil("the user is logged out", () -> storedUser("id") == null);
    }

    // ---- helpers

    /** What the server answers to a login now (the picture URL among it). */
    private static String relogin(String user, String password) {
        // Returns the server's raw login answer as a string. The domain is the north one, matching
        // "North Campus" chosen in the avatar test.
        return api(null, "POST", "https://api.portal.example/auth/login",
                "username=" + user + "&password=" + password + "&domain=dc%3Dnorth%2Cdc%3Dausd");
    }
}
