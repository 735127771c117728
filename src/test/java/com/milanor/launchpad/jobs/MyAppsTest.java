/*
 * Robolectric tests that drive the signed-in main menu through the navigation drawer, the My Apps
 * grid and its folders, the in-app browser and its history, SSO sign-in pages, HTTP auth prompts
 * and the web viewers, checking the screens, the server's app list and the local SQLite database.
 * Server state is changed or read through api calls, and apps created with unique names are
 * removed again at the end of a test. Drags are driven by reading the grid's private
 * ItemTouchHelper state through reflection and calling its callback and private select method
 * directly. renderDecryptions stands in for the hidden script WebView by running each loaded page
 * in a Node child process and returning what the page hands to its bridge. Tests that cut the
 * network swap the JVM-wide ProxySelector and put the saved one back in a finally block, so later
 * tests keep their connections.
 */
package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.application.ApplicationActivity;
import com.milanor.launchpad.activity.application.HistoryAppActivity;
import com.milanor.launchpad.activity.myapps.HistoryActivity;
import com.milanor.launchpad.activity.myapps.SelectAppIconActivity;
import com.milanor.launchpad.adapter.AppsAdapter;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.fragments.classes.MyClassesFragment;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.SelectAppIconFragment;
import com.milanor.launchpad.ui.fragments.myfiles.MyFilesFragment;
import com.milanor.launchpad.ui.fragments.notes.NotesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, My Apps, its folders, the in-app browser and the history (jobs J11, J15-J18, J21-J33). */
public class MyAppsTest extends AppTestBase {

    // ------------------------------------------------------------------ J11
    @Test
    public void theDrawerSwitchesBetweenTheSections() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        fragment(menu, MyAppsFragment.class);
        // The drawer is the view of the fragment held in R.id.navigation_drawer, cast to
        // NavigationView; its first header view carries the signed-in user's name.
        NavigationView drawer = (NavigationView) menu.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        TextView name = (TextView) drawer.getHeaderView(0).findViewById(R.id.name);
        assertEquals("Ann Lee", name.getText().toString());

        // Each menu item is selected through the menu itself and followed by idle() before the
        // fragment check, so the switch started by the selection has run before the next section
        // is checked.
        drawer.getMenu().performIdentifierAction(R.id.files, 0);
        idle();
        fragment(menu, MyFilesFragment.class);
        drawer.getMenu().performIdentifierAction(R.id.classes, 0);
        idle();
        fragment(menu, MyClassesFragment.class);
        drawer.getMenu().performIdentifierAction(R.id.notes, 0);
        idle();
        fragment(menu, NotesFragment.class);
        drawer.getMenu().performIdentifierAction(R.id.apps, 0);
        idle();
        fragment(menu, MyAppsFragment.class);
        // Back on My Apps, the grid shows its apps again after the round trip through the other
        // sections.
        view(menu, "Dictionary");
    }

    // ------------------------------------------------------------------ J15, J16
    @Test
    public void myAppsAreDownloadedStoredAndRefreshedByPullingDown() throws Exception {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        view(menu, "Dictionary");
        view(menu, "Science");
        // the download is kept on the device, folders' apps with their parent
        waitUntil("the apps are stored", () -> "200".equals(storedParent(305)));

        // A unique name keeps this folder apart from folders left by other runs, and lets the
        // later checks match on it alone.
        String name = unique("Pulled");
        api(token(), "POST", "https://api.example/applications/folders", "name=" + name);
        // The folder exists only on the server at this point, so the grid must not show it until
        // the pull-to-refresh below downloads the list again.
        assertFalse(shows(menu, name));
        pullToRefresh(menu.getWindow().getDecorView());
        view(menu, name);

        // a second start shows the stored list
        MainMenuActivity again = launch(MainMenuActivity.class, new Intent(app(), MainMenuActivity.class));
        // This second MainMenuActivity is started from a plain intent, and it shows the pulled
        // folder from the list kept on the device.
        view(again, name);
        // Cleanup: serverApp finds the folder's id among the server's top-level entries, and the
        // DELETE removes it so it does not pile up across runs.
        api(token(), "DELETE", "https://api.example/applications/folders/" + serverApp(name).getLong("id"), null);
    }

    @Test
    public void anAppStoredWithoutAnIconStillShows() {
        signIn(TEACHER, TEACHER_PASSWORD);
        // The NULL update below only has an effect once the Mail row exists, so the test first
        // waits for exactly one such row.
        waitUntil("the apps are stored", () -> count("my_apps", "name=?", "Mail") == 1);
        // Opened read-write here, unlike db(), which opens read-only; try-with-resources closes
        // the handle before the app reads the changed row again.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("visor.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE my_apps SET icon = NULL WHERE name = ?", new Object[]{"Mail"});
        }
        // A fresh launch reads the stored list, including the Mail row whose icon is now NULL, and
        // must still show its tile.
        MainMenuActivity again = launch(MainMenuActivity.class, new Intent(app(), MainMenuActivity.class));
        view(again, "Mail");
    }

    @Test
    public void searchFindsAppsByPartOfTheirNameAlsoInsideFolders() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        view(menu, "Dictionary");
        // An upper-case part of the name still finds Periodic Table, an app inside a folder, while
        // the top-level Dictionary tile is hidden.
        search(menu, "PERIODIC");
        view(menu, "Periodic Table");
        assertFalse(shows(menu, "Dictionary"));
        // An empty query brings the full list back, Dictionary included.
        search(menu, "");
        view(menu, "Dictionary");
    }

    // ------------------------------------------------------------------ J17, J18, J31-J33
    @Test
    public void anAppOpensInTheBrowserAndIsResumedFromItsHistory() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        click(menu, "Dictionary");
        ActivityController<?> browser = nextController();
        assertEquals(ApplicationActivity.class, browser.get().getClass());
        WebView web = (WebView) browser.get().findViewById(R.id.web_view_content);
        assertEquals("https://dictionary.example", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView renders nothing, so the visited page is added to its history by hand;
        // without it the browser has no page to store when it closes.
        shadowOf(web).pushEntryToHistory("https://dictionary.example"); // the renderer's part
        view(browser.get(), "Dictionary");

        // closing the page keeps it in the history
        browser.pause().stop().destroy();
        // Destroying the browser ends its screen; idle() runs the queued main-thread work, and the
        // history row is then polled for because it is written asynchronously.
        idle();
        waitUntil("the history is stored", () -> count("history", "app_name=?", "Dictionary") == 1);

        // The second click on the same app opens HistoryAppActivity instead of
        // ApplicationActivity, and its WebView is restored to the stored page rather than reloaded
        // from the app's address.
        click(menu, "Dictionary");
        ActivityController<?> resumed = nextController();
        assertEquals(HistoryAppActivity.class, resumed.get().getClass());
        WebView restored = (WebView) resumed.get().findViewById(R.id.web_view_content);
        assertEquals("https://dictionary.example", restored.getUrl());
    }

    @Test
    public void theHistoryListsUsedAppsReopensAndRemovesThem() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        // Each visit opens the app, records one page in the shadow history and closes the browser,
        // giving one history row per app.
        visit(menu, "Dictionary", "https://dictionary.example");
        visit(menu, "Mail", "https://mail.example");
        // A null selection counts every row of the table, so exactly the two visits must have been
        // stored.
        waitUntil("two entries are stored", () -> count("history", null) == 2);

        // The history item's action view is a layout whose first child takes the click; the badge
        // text inside it shows the number of stored entries.
        ViewGroup badge = (ViewGroup) toolbarMenu(menu).findItem(R.id.history_menu).getActionView();
        // find returns non-null once some view under the badge shows "2", the count of the two
        // visits.
        waitUntil("the badge counts 2", () -> find(badge, "2") != null);
        badge.getChildAt(0).performClick();
        ActivityController<?> history = nextController();
        assertEquals(HistoryActivity.class, history.get().getClass());
        view(history.get(), "Dictionary");

        // remove one: the entry and its row go
        View page = view(history.get(), "Dictionary");
        ((View) page.getParent()).findViewById(R.id.close).performClick();
        // The close button sits in the same row as the name, so it is looked up through the name
        // view's parent; idle() then lets the removal run before the table is polled.
        idle();
        waitUntil("the entry is removed", () -> count("history", "app_name=?", "Dictionary") == 0);
        // Only the Mail row is left, both on screen and, per the check above, in the table.
        view(history.get(), "Mail");
        assertFalse(shows(history.get(), "Dictionary"));

        // reopen the other one
        View mail = view(history.get(), "Mail");
        ((View) mail.getParent()).findViewById(R.id.app_icon).performClick();
        // The click on Mail's icon in its row starts HistoryAppActivity with the stored page, and
        // the history screen finishes itself.
        idle();
        ActivityController<?> reopened = nextController();
        assertEquals(HistoryAppActivity.class, reopened.get().getClass());
        assertEquals("https://mail.example", ((WebView) reopened.get().findViewById(R.id.web_view_content)).getUrl());
        // The history list closes once an entry is reopened, so returning does not land on it.
        assertTrue(history.get().isFinishing());
    }

    // ------------------------------------------------------------------ J21, J22, J23, J24
    @Test
    public void anAppIsCreatedWithAnIconEditedAndDeleted() throws Exception {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        view(menu, "Dictionary");
        // The add item of the options menu opens the create form; idle() lets the dialog show
        // before its view is taken.
        shadowOf(menu).clickMenuItem(R.id.add_app_menu);
        idle();
        // The form view is kept in a local and reused after the error dialog is dismissed, so the
        // later Create clicks act on the same inputs.
        View form = dialogView();
        String name = unique("Atlas");
        // an empty name, then a missing icon, are refused
        click(form, "Create");
        // With an empty name the form sets an error on the name field and stays open; the icon is
        // not checked yet.
        assertEquals("App name is required", ((TextView) form.findViewById(R.id.app_name)).getError().toString());
        ((TextView) form.findViewById(R.id.app_name)).setText(name);
        ((TextView) form.findViewById(R.id.app_url)).setText("https://atlas.example");
        click(form, "Create");
        // With a name and address but no icon, a separate dialog shows the message; dialogView now
        // returns that dialog, which is dismissed next.
        assertNotNull(find(dialogView(), "Please select an icon for the app"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // J22: pick an icon
        form.findViewById(R.id.select_icon).performClick();
        idle();
        // The started intent is peeked, not taken, before nextController, because receiveResult
        // below needs that same intent to match the request.
        Intent iconIntent = shadowOf(menu).peekNextStartedActivity();
        ActivityController<?> icons = nextController();
        clickItem(icons.get(), "Book");
        assertEquals(Activity.RESULT_OK, shadowOf(icons.get()).getResultCode());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent is handed to the menu as the answer to iconIntent.
        shadowOf(menu).receiveResult(iconIntent, Activity.RESULT_OK, shadowOf(icons.get()).getResultIntent());
        idle();
        click(form, "Create");
        view(menu, name);
        // The server stores the full icon address of the picked Book icon, not the bare file name.
        assertEquals("https://cdn.example/resources/icons/default/book.png", serverApp(name).getString("icon"));

        // J23: long-press, drop on EDIT, rename
        AppsFragment apps = fragment(menu, MyAppsFragment.class);
        // longPress climbs to the first long-clickable ancestor of the name, which starts the drag
        // that drop then moves.
        longPress(menu, name);
        // Dropping the dragged tile on the EDIT tile opens the edit form filled from the app.
        drop(apps, name, "EDIT");
        View edit = dialogView();
        ((TextView) edit.findViewById(R.id.app_name)).setText(name + " 2");
        ((TextView) edit.findViewById(R.id.app_url)).setText("https://atlas2.example");
        click(edit, "Update");
        view(menu, name + " 2");
        // The renamed app keeps the icon chosen at creation, since the edit only changed name and
        // address.
        assertEquals("https://cdn.example/resources/icons/default/book.png", serverApp(name + " 2").getString("icon"));
        // the device keeps the edit for the next start
        waitUntil("the edit is stored", () -> count("my_apps", "name=? AND url=?", name + " 2", "https://atlas2.example") == 1);

        // J24: long-press, drop on DELETE, confirm
        longPress(menu, name + " 2");
        // Dropping on DELETE asks for confirmation, and Yes removes the tile at once.
        drop(apps, name + " 2", "DELETE");
        click(dialogView(), "Yes");
        assertFalse(shows(menu, name + " 2"));
        // The server deletes asynchronously, so the raw list is polled; the unique name is a
        // substring of the renamed name, so its absence covers both.
        waitUntil("the server deleted it", () -> !api(token(), "GET", "https://nodeapi.portal.example/applications", null).contains(name));
    }

    @Test
    public void anEditClosedBeforeTheServerRefusesItShowsNothing() throws Exception {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        view(menu, "Dictionary");
        AppsFragment apps = fragment(menu, MyAppsFragment.class);
        longPress(menu, "Dictionary");
        drop(apps, "Dictionary", "EDIT");
        View edit = dialogView();
        // A one-element array lets the listener lambda set the flag, as locals captured by lambdas
        // must be effectively final.
        boolean[] answered = new boolean[1];
        ((RequestQueue) field(BaseFragment.class, "requestQueue", apps)).addRequestEventListener((request, event) ->
                answered[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("updateapp"));
        // the session ends elsewhere, so the update is refused after the user closed the dialog
        assertEquals(200, status(null, "POST", "https://api.portal.example/auth/logout", "token=" + token()));
        // Clicking Update and dismissing the dialog both happen inside the whileHeld block for the
        // update path, so the dialog is already gone when the refusal comes back.
        whileHeld("/myapps/updateapp", () -> {
            click(edit, "Update");
            ShadowDialog.getLatestDialog().dismiss();
            idle();
        });
        // The test passes once the update request has finished with the dialog closed; the
        // listener only sets the flag for a finished request whose URL holds updateapp.
        waitUntil("the refusal arrives", () -> answered[0]);
    }

    @Test
    public void anIconPickerClosedBeforeItsPageFailsShowsNothing() throws Exception {
        signIn(TEACHER, TEACHER_PASSWORD);
        boolean[] answered = new boolean[1];
        // The JVM-wide selector is saved so the finally block can restore it; otherwise every
        // later test in this JVM would lose its network.
        java.net.ProxySelector network = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(refusedConnections());
        try {
            whileHeld("/icons", () -> {
                // The picker is built and set up inside the block, so its first icon request is
                // one of the held ones.
                ActivityController<SelectAppIconActivity> icons = Robolectric.buildActivity(SelectAppIconActivity.class,
                        new Intent(app(), SelectAppIconActivity.class)).setup();
                try {
                    ((RequestQueue) field(BaseFragment.class, "requestQueue", fragment(icons.get(), SelectAppIconFragment.class)))
                            .addRequestEventListener((request, event) -> answered[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED
                                    && request.getUrl().contains("/icons"));
                } catch (Exception e) {
                    // The reflection calls throw checked exceptions, which are rethrown as
                    // AssertionError so a failure here still fails the test from inside the block.
                    throw new AssertionError(e);
                }
                // The picker is destroyed before its held request ends, so the connection failure
                // arrives at a screen that no longer exists.
                icons.pause().stop().destroy();
            });
            // Finishing the request is all that is required; the listener sets the flag only for a
            // finished request to an icons URL.
            waitUntil("the failure arrives", () -> answered[0]);
        } finally {
            java.net.ProxySelector.setDefault(network);
        }
    }

    @Test
    public void aDragLetGoAtOnceAfterADropOnlyPutsTheAppBack() throws Exception {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        AppsFragment apps = fragment(menu, MyAppsFragment.class);
        // The adapter is a private field of AppsFragment, reached by reflection to count the
        // tiles.
        AppsAdapter adapter = (AppsAdapter) field(AppsFragment.class, "adapter", apps);
        longPress(menu, "Dictionary");
        drop(apps, "Dictionary", "EDIT");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // The tile count after one full drag and drop cycle is the baseline the second drag must
        // return to.
        int tiles = adapter.getItemCount();

        // picked up again and let go before it is moved
        longPress(menu, "Dictionary");
        // The drag is let go straight after the long press, without any move, which only has to
        // put the app back.
        release(apps);
        // The count has to return to the baseline, so any tiles added while dragging are gone
        // again.
        waitUntil("the tiles go", () -> adapter.getItemCount() == tiles);
        view(menu, "Dictionary");
    }

    @Test
    public void anotherIconSearchWhileAPageIsLoadingShowsItsOwnIcons() throws Exception {
        signIn(TEACHER, TEACHER_PASSWORD);
        // An array holds the activity created inside the lambda so it can be read after the block.
        Activity[] icons = new Activity[1];
        // the first page has not come when the user searches
        whileHeld("/icons", () -> {
            // Launching and searching both happen while the first icons page is held, so the
            // search is made while that page is still loading.
            icons[0] = launch(SelectAppIconActivity.class, new Intent(app(), SelectAppIconActivity.class));
            search(icons[0], "micro");
        });
        // After the block, the search's result shows and the first page's Book icon does not, so
        // the late first page did not replace it.
        view(icons[0], "Microscope");
        assertFalse(shows(icons[0], "Book"));
    }

    // ------------------------------------------------------------------ J25-J30
    @Test
    public void foldersAreCreatedFilledOpenedEmptiedRenamedAndDeleted() throws Exception {
        String app = unique("Globe"); // created before the folder, so it sits before it
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        view(menu, "Dictionary");
        // The app is created straight through the API with a single path entry, before the folder,
        // which the existing comment relies on for its position.
        api(token(), "POST", "https://api.example/myapps/addnewapp", "{\"name\":\"" + app + "\",\"icon\":\"globe.png\",\"path\":[{\"PathOrder\":1,\"Path\":\"https://globe.example\"}]}");
        String folder = unique("Box");
        shadowOf(menu).clickMenuItem(R.id.add_folder_menu);
        idle();
        // An empty folder name is refused with an error on the field, and the form stays open for
        // the retry below.
        click(dialogView(), "Create");
        assertEquals("This field is required", ((TextView) find(dialogView(), "Folder name")).getError().toString());
        ((TextView) find(dialogView(), "Folder name")).setText(folder);
        click(dialogView(), "Create");
        view(menu, folder);
        // The success toast confirms the created folder, which also shows in the grid.
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());
        // the same name again is refused
        shadowOf(menu).clickMenuItem(R.id.add_folder_menu);
        idle();
        ((TextView) find(dialogView(), "Folder name")).setText(folder);
        click(dialogView(), "Create");
        // The duplicate is refused by the server, so the toast is polled for instead of checked at
        // once.
        waitUntil("the name is refused", () -> "A folder with this name already exists".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().dismiss();

        // J27: an app dragged onto the folder moves into it and shows in its card
        view(menu, app);
        AppsFragment apps = fragment(menu, MyAppsFragment.class);
        longPress(menu, app);
        // Dropping the dragged app on the folder's tile moves it into the folder, so it leaves the
        // top-level grid.
        drop(apps, app, folder);
        assertFalse(shows(menu, app));
        // The folder's name view sits two levels below the card that holds the sub_apps preview;
        // one child there means the moved app shows in the card.
        RecyclerView preview = ((View) view(menu, folder).getParent().getParent()).findViewById(R.id.sub_apps);
        assertEquals(1, preview.getChildCount());
        // folderHolding is compared with the folder name here and with empty later, polling until
        // the server reflects the move.
        waitUntil("the server moved it", () -> folderHolding("https://nodeapi.portal.example/applications", app).equals(folder));

        // J26: open the folder
        click(menu, folder);
        // The intent is peeked and kept so the folder screen's result can be delivered to the menu
        // later.
        Intent folderIntent = shadowOf(menu).peekNextStartedActivity();
        ActivityController<?> box = nextController();
        view(box.get(), folder);
        view(box.get(), app);

        // J23 in the folder: an edit makes My Apps reload
        FragmentActivity boxActivity = (FragmentActivity) box.get();
        // The folder screen holds an AppsFragment in R.id.fragment_container, so the same drag
        // helpers work inside it.
        AppsFragment inFolder = (AppsFragment) boxActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        longPress(box.get(), app);
        drop(inFolder, app, "EDIT");
        ((TextView) dialogView().findViewById(R.id.app_url)).setText("https://globe2.example");
        click(dialogView(), "Update");
        // The folder screen sets RESULT_OK after the edit, which its caller takes as the signal to
        // reload My Apps.
        waitUntil("the folder screen asks for a reload", () -> shadowOf(box.get()).getResultCode() == Activity.RESULT_OK);

        // J28: drag it out onto REMOVE
        longPress(box.get(), app);
        // Dropping on REMOVE moves the app out of the folder, so it leaves the folder's grid.
        drop(inFolder, app, "REMOVE");
        assertFalse(shows(box.get(), app));
        waitUntil("the server moved it out", () -> folderHolding("https://nodeapi.portal.example/applications", app).isEmpty());

        // J29: rename from the toolbar
        shadowOf(box.get()).clickMenuItem(R.id.rename_menu);
        idle();
        TextView title = null;
        // The rename field lives among the children of the toolbar's first child; the loop keeps
        // the last EditText found there, and title stays null if there is none.
        ViewGroup bar = (ViewGroup) ((ViewGroup) box.get().findViewById(R.id.toolbar)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            title = bar.getChildAt(i) instanceof android.widget.EditText ? (TextView) bar.getChildAt(i) : title;
        }
        title.setText(folder + " renamed");
        // Sending IME_ACTION_DONE submits the new name as the keyboard's done key would.
        title.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle();
        // After the rename the folder screen finishes with RESULT_OK; it is then destroyed by hand
        // and its result delivered to the menu, as Robolectric does neither by itself.
        waitUntil("the folder screen closes", () -> box.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(box.get()).getResultCode());
        box.pause().stop().destroy();
        shadowOf(menu).receiveResult(folderIntent, Activity.RESULT_OK, null);
        view(menu, folder + " renamed");
        // The app dragged out of the folder earlier now shows at the top level.
        view(menu, app);

        // J30: delete it
        click(menu, folder + " renamed");
        ActivityController<?> renamed = nextController();
        // Deleting from the folder screen's menu asks for confirmation; Yes deletes the folder and
        // closes the screen.
        shadowOf(renamed.get()).clickMenuItem(R.id.delete_menu);
        idle();
        click(dialogView(), "Yes");
        waitUntil("the folder screen closes", () -> renamed.get().isFinishing());
        assertFalse(api(token(), "GET", "https://nodeapi.portal.example/applications", null).contains(folder));
        // Cleanup removes the app created through the API, found by name among the top-level apps.
        api(token(), "DELETE", "https://api.example/applications/" + serverApp(app).getLong("id") + "/deleteapplication", null);
    }

    // ------------------------------------------------------------------ J19, J20
    @Test
    public void anSsoAppSignsInWithTheDecryptedAccount() throws Exception {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        click(menu, "Science");
        ActivityController<?> science = nextController();
        click(science.get(), "PhET");
        ActivityController<?> sso = nextController();
        WebView page = (WebView) sso.get().findViewById(R.id.web_view_content);
        // The SSO page loads the app's script in a hidden WebView; renderDecryptions runs each
        // page and returns what it passed back, so both the account name and its password must
        // have been decrypted.
        List<String> plain = renderDecryptions(sso.get());
        assertTrue(plain.toString(), plain.contains("alee") && plain.contains("phet-teach-1"));
        // After decryption the visible WebView loads the app's login address.
        assertEquals("https://portal.example/ssodemo/login", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aStudentWithTwoSsoAccountsPicksOne() throws Exception {
        // This student signs in with a campus, and has two SSO accounts for the app.
        MainMenuActivity menu = signIn(STUDENT, STUDENT_PASSWORD, "North Campus");
        click(menu, "Science");
        ActivityController<?> science = nextController();
        click(science.get(), "PhET");
        // With more than one account, a chooser screen is started instead of the SSO page.
        ActivityController<?> accounts = nextController();
        view(accounts.get(), "Student account");
        // Picking the lab account starts the SSO page with that account's decrypted values.
        clickItem(accounts.get(), "Lab group");
        ActivityController<?> sso = nextController();
        List<String> plain = renderDecryptions(sso.get());
        assertTrue(plain.toString(), plain.contains("lab7") && plain.contains("phet-lab-7"));
        assertEquals("https://portal.example/ssodemo/login",
                shadowOf((WebView) sso.get().findViewById(R.id.web_view_content)).getLastLoadedUrl());
    }

    @Test
    public void anSsoExtensionWithoutStoredAccountsIsRead() {
        com.milanor.launchpad.model.ssoapps.SsoExtension sso = new com.milanor.launchpad.http.parser.SsoExtensionParser()
                .parse("{\"status\":1,\"app_id\":305,\"name\":\"PhET\",\"login_url\":\"https://portal.example/ssodemo/login\",\"selectors\":[]}");
        // Parsing a response with an empty selectors array still gives the name and an empty
        // userauth list rather than failing.
        assertEquals("PhET", sso.getName());
        assertTrue(sso.getUserauth().isEmpty());
    }

    // ------------------------------------------------------------------ J15, J19 errors
    @Test
    public void aSelectorValueThatIsNotACipherStillGetsAnAnswer() throws Exception {
        // the SSO screen hands the plain submit label to the decryption too; with this passphrase
        // (an md5 like the session's) and the renderer's seed, CryptoJS cannot read the result as UTF-8
        String[] answer = new String[1];
        // The evaluator is built on its own here, not taken from an activity, so the overload that
        // takes the evaluator object drives it.
        com.milanor.launchpad.utils.jsevaluator.JsEvaluator evaluator = new com.milanor.launchpad.utils.jsevaluator.JsEvaluator(app());
        // The script resource is loaded and credentialDecryption is called with a plain label and
        // a passphrase; the callback only records what comes back.
        evaluator.evaluate(com.milanor.launchpad.utils.AssetFileUtils.loadRawResource(app(), R.raw.aes), value -> answer[0] = value,
                "credentialDecryption", "Sign in", "3cb719a29f33c811857cffd6d60c3892");
        // Running the page in Node and passing its answer to the bridge is what calls the callback
        // above.
        renderDecryptions(evaluator);
        // The callback receives an empty string, not null, so the decryption still answers when
        // the value is no cipher.
        assertEquals("", answer[0]);
    }

    @Test
    public void withoutANetworkTheAppsDownloadAndAnSsoAppSayThereIsNoConnection() throws Exception {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        view(menu, "Dictionary");
        // The default selector is saved and restored in the finally block, so a failed assertion
        // cannot leave the network cut.
        java.net.ProxySelector network = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(refusedConnections());
        try {
            pullToRefresh(menu.getWindow().getDecorView());
            waitUntil("the failure shows", () -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the pull-to-refresh spinner has stopped, and the grid still shows
            // its stored apps.
            assertFalse(((SwipeRefreshLayout) menu.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
            view(menu, "Dictionary");

            click(menu, "Science");
            ActivityController<?> science = nextController();
            // The toast record is cleared so the next wait sees a new toast from the SSO app
            // rather than the earlier refresh failure.
            ShadowToast.reset();
            click(science.get(), "PhET");
            waitUntil("the failure shows", () -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
            // With no connection the SSO app starts no activity, only the toast.
            assertEquals(null, shadowOf(app()).getNextStartedActivity());
        } finally {
            java.net.ProxySelector.setDefault(network);
        }
    }

    // ------------------------------------------------------------------ J34, J36
    @Test
    public void anHttpSignInPromptIsAnsweredFromTheDialog() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        click(menu, "Dictionary");
        ActivityController<?> browser = nextController();
        WebView web = (WebView) browser.get().findViewById(R.id.web_view_content);
        String[] answer = new String[2];
        // An anonymous HttpAuthHandler records what proceed receives, so the test can read the
        // answer the dialog gives.
        android.webkit.HttpAuthHandler handler = new android.webkit.HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answer[0] = username;
                answer[1] = password;
            }
        };
        // The WebViewClient's auth callback is called directly with a host and realm, as a page
        // asking for HTTP sign-in would trigger it.
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "dictionary.example", "staff");
        idle();
        View prompt = dialogView();
        // The dialog checks the user name first; while it is empty an error is set and proceed is
        // not called.
        click(prompt, "Log in");
        assertEquals("User name is required", ((TextView) prompt.findViewById(R.id.login_username)).getError().toString());
        assertEquals(null, answer[0]);
        ((TextView) prompt.findViewById(R.id.login_username)).setText("staff");
        click(prompt, "Log in");
        // With a user name but no password the password field gets its error, and proceed is still
        // not called.
        assertEquals("Password is required", ((TextView) prompt.findViewById(R.id.login_password)).getError().toString());
        ((TextView) prompt.findViewById(R.id.login_password)).setText("s3cret");
        click(prompt, "Log in");
        // Only with both fields filled does the dialog pass them to proceed.
        assertEquals("staff", answer[0]);
        assertEquals("s3cret", answer[1]);
    }

    @Test
    public void theViewersShowAPageHtmlAndFiles() {
        Intent page = new Intent(app(), com.milanor.launchpad.activity.WebViewActivity.class)
                .putExtra("title", "Privacy").putExtra("url", "https://www.portal.example/privacy/");
        Activity web = launch(com.milanor.launchpad.activity.WebViewActivity.class, page);
        // WebViewActivity loads the url extra as it is.
        assertEquals("https://www.portal.example/privacy/", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        Intent html = new Intent(app(), com.milanor.launchpad.activity.ContentWebViewActivity.class)
                .putExtra("title", "Note").putExtra("content", "<p>Hello</p>");
        Activity content = launch(com.milanor.launchpad.activity.ContentWebViewActivity.class, html);
        // ContentWebViewActivity loads the content extra as data through loadDataWithBaseURL, not
        // as an address.
        assertEquals("<p>Hello</p>", shadowOf((WebView) content.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);

        Intent file = new Intent(app(), com.milanor.launchpad.activity.FileWebViewActivity.class)
                .putExtra("title", "Plan").putExtra("url", "https://cdn.example/plan.pdf");
        Activity doc = launch(com.milanor.launchpad.activity.FileWebViewActivity.class, file);
        // FileWebViewActivity URL-encodes the file address and embeds it as a parameter of a
        // document viewer page instead of loading the file itself.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fcdn.example%2Fplan.pdf",
                shadowOf((WebView) doc.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ helpers
    /** Opens an app, lets the renderer load it, and closes it again. */
    private static void visit(Activity menu, String name, String url) {
        // Opens the app by its name and takes the browser's controller, which exists only after
        // the click.
        click(menu, name);
        ActivityController<?> browser = nextController();
        // The shadow WebView loads nothing, so the page is put into its history by hand before the
        // browser closes.
        shadowOf((WebView) browser.get().findViewById(R.id.web_view_content)).pushEntryToHistory(url);
        browser.pause().stop().destroy();
        // idle() lets the work queued by the destroyed browser run, which callers rely on before
        // they poll the history table.
        idle();
    }

    private static void longPress(Activity activity, String text) {
        View view = view(activity, text);
        // The name is usually a child of the tile, so parents are climbed until one is
        // long-clickable; if none is, the climb stops at the root and the assertion below fails.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performLongClick must report that the view handled it; idle() then lets the drag start
        // before drop reads it.
        assertTrue(view.performLongClick());
        idle();
    }

    /** Drags the long-pressed app named {@code source} over the tile named {@code target} and lets go. */
    private static void drop(AppsFragment fragment, String source, String target) throws Exception {
        // The adapter, item touch helper and the helper's callback and selected holder are private
        // fields, read by reflection; mSelected is the holder lifted by the long press.
        AppsAdapter adapter = (AppsAdapter) field(AppsFragment.class, "adapter", fragment);
        RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view);
        ItemTouchHelper helper = (ItemTouchHelper) field(AppsFragment.class, "itemTouchHelper", fragment);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field(ItemTouchHelper.class, "mCallback", helper);
        RecyclerView.ViewHolder dragged = (RecyclerView.ViewHolder) field(ItemTouchHelper.class, "mSelected", helper);
        // The held tile must be the app named as source, so a drag of the wrong tile fails here.
        assertEquals(source, adapter.getApp(dragged.getAdapterPosition()).getName());
        int to = -1;
        // The loop keeps the last index whose name matches the target, and -1 if none does.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            to = adapter.getApp(i).getName().equals(target) ? i : to;
        }
        // Scrolling to the target and idling makes sure its holder is laid out, since
        // findViewHolderForAdapterPosition returns only attached holders.
        grid.scrollToPosition(to);
        idle();
        RecyclerView.ViewHolder over = grid.findViewHolderForAdapterPosition(to);
        assertTrue(callback.canDropOver(grid, dragged, over));
        // onMove and then onChildDraw with the offsets from the dragged view to the target place
        // the tile over the target, as a real drag would before letting go.
        callback.onMove(grid, dragged, over);
        View from = dragged.itemView;
        callback.onChildDraw(new android.graphics.Canvas(), grid, dragged,
                over.itemView.getLeft() - from.getLeft(), over.itemView.getTop() - from.getTop(),
                ItemTouchHelper.ACTION_STATE_DRAG, true);
        release(fragment);
        // The drop is taken as done once the dragged view's horizontal scale is back to 1.0, then
        // idle() runs what it queued.
        waitUntil("the drop is done", () -> from.getScaleX() == 1.0f);
        idle();
    }

    /** A network on which every connection is refused. */
    private static java.net.ProxySelector refusedConnections() {
        return new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                return java.util.Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new java.net.InetSocketAddress("127.0.0.1", 1)));
            }

            // Failed connections are ignored, since failing them is the point of this selector.
            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        };
    }

    /** Lets go of the app being dragged. */
    private static void release(AppsFragment fragment) throws Exception {
        // ItemTouchHelper.select is private; calling it with no holder and ACTION_STATE_IDLE ends
        // the drag as lifting the finger would.
        Method select = ItemTouchHelper.class.getDeclaredMethod("select", RecyclerView.ViewHolder.class, int.class);
        select.setAccessible(true);
        select.invoke(field(AppsFragment.class, "itemTouchHelper", fragment), null, ItemTouchHelper.ACTION_STATE_IDLE);
    }

    /**
     * Reads a private field declared on the given class, which may be a superclass of the owner,
     * as BaseFragment's requestQueue is.
     */
    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The app of this name at the top level on the server. */
    private static org.json.JSONObject serverApp(String name) throws Exception {
        // Parses the server's app list and scans its response array by exact name; apps inside
        // folders are not in this top-level array.
        org.json.JSONArray apps = new org.json.JSONObject(
                api(token(), "GET", "https://nodeapi.portal.example/applications", null)).getJSONArray("response");
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("name").equals(name)) {
                return apps.getJSONObject(i);
            }
        }
        // A missing name fails the test instead of returning null.
        throw new AssertionError(name + " is not on the server");
    }

    /**
     * Plays the renderer for the hidden script web view: runs each page the app loads in it (the
     * app's script and its credentialDecryption call) in Node and hands what the page passes to its
     * bridge back to the app. Returns those values.
     */
    private static List<String> renderDecryptions(Activity activity) throws Exception {
        // The first fragment of the activity is taken to hold the jsEvaluator field, read by
        // reflection from its own class.
        Object fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        Field evaluatorField = fragment.getClass().getDeclaredField("jsEvaluator");
        evaluatorField.setAccessible(true);
        return renderDecryptions(evaluatorField.get(fragment));
    }

    private static List<String> renderDecryptions(Object evaluator) throws Exception {
        // The evaluator holds a wrapper in its webView field, and the wrapper holds the actual
        // WebView in a field of the same name.
        Field wrapperField = evaluator.getClass().getDeclaredField("webView");
        wrapperField.setAccessible(true);
        List<String> plain = new ArrayList<>();
        String done = null;
        // At most ten pages are run; the loop stops early when there is no wrapper, no loaded URL,
        // or the same URL as the round before.
        for (int round = 0; round < 10; round++) {
            Object wrapper = wrapperField.get(evaluator);
            if (wrapper == null) {
                break;
            }
            Field webField = wrapper.getClass().getDeclaredField("webView");
            webField.setAccessible(true);
            WebView hidden = (WebView) webField.get(wrapper);
            String url = shadowOf(hidden).getLastLoadedUrl();
            if (url == null || url.equals(done)) {
                break;
            }
            done = url;
            // The loaded URL is a data URL; everything after its first comma is base64 text,
            // decoded with the default flags into the page's HTML.
            String page = new String(android.util.Base64.decode(url.substring(url.indexOf(",") + 1), 0), StandardCharsets.UTF_8);
            // its random numbers come from a fixed seed, so a run repeats
            Process node = new ProcessBuilder("node", "-e", "const vm = require('vm'); let answer = [], seed = 1;"
                    + "const page = vm.createContext({evgeniiJsEvaluator: {returnResultToJava: (v, id) => answer = [v, id]},"
                    + " Math: Object.assign(Object.create(Math), {random: () => (seed = seed * 16807 % 2147483647) / 2147483647})});"
                    + "try { vm.runInContext(require('fs').readFileSync(0, 'utf8'), page); } catch (e) { console.error(e.message); }"
                    + "console.log(JSON.stringify(answer));").redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // Node runs the page in a vm context whose bridge records the value and id, with
            // Math.random replaced by a generator seeded at 1, so the first draw is
            // 16807/2147483647; closing stdin ends the input readFileSync waits for.
            try (java.io.OutputStream in = node.getOutputStream()) {
                // The page's leading script tag and trailing closing tag are stripped so only the
                // script text goes to Node.
                in.write(page.replaceAll("^<script>|</script>$", "").getBytes(StandardCharsets.UTF_8));
            }
            // Node prints the recorded pair as JSON; a page that never called the bridge prints an
            // empty array, which the next assertion rejects.
            org.json.JSONArray answer = new org.json.JSONArray(new String(node.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
            assertEquals("the page answers its bridge", 2, answer.length());
            plain.add(answer.getString(0));
            // The value and id are handed to the app's real bridge object by reflection, as the
            // page would have done, so its callbacks run.
            Object bridge = shadowOf(hidden).getJavascriptInterface("evgeniiJsEvaluator");
            Method reply = bridge.getClass().getDeclaredMethod("returnResultToJava", String.class, int.class);
            reply.setAccessible(true);
            reply.invoke(bridge, answer.getString(0), answer.getInt(1));
            // Two idle() calls let the bridge's result and any page it loads next run before the
            // next round reads the URL.
            idle();
            idle();
        }
        return plain;
    }

    /**
     * Each call opens its own read-only handle on the app's database file, which callers close.
     */
    private static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(app().getDatabasePath("visor.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * A null where counts every row; both the handle and the cursor are closed before the count is
     * returned.
     */
    private static int count(String table, String where, String... args) {
        try (SQLiteDatabase db = db(); Cursor c = db.query(table, null, where, args, null, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Returns the stored parent id of the row as text, or null when no row has that id.
     */
    private static String storedParent(long id) {
        try (SQLiteDatabase db = db(); Cursor c = db.query("my_apps", new String[]{"parent_app_id"}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
