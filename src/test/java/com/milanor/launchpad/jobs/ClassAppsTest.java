/*
 * Robolectric tests that drive the My Classes screens through the AppTestBase helpers. They cover
 * listing and searching classes, opening a class app in the in-app browser or the SSO screen, the
 * owner adding, editing and deleting apps and folders, and the controls a student does not get.
 * Each change made on screen is also checked against the class's app list on the server, fetched
 * with api(), and waitUntil polls where the server is updated in the background. Drag and drop is
 * reproduced by reaching into AppsFragment's private adapter, recyclerView, handleAppAction and
 * removeActionTiles through reflection, so renaming any of those members breaks these tests.
 */
package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.application.ApplicationActivity;
import com.milanor.launchpad.activity.application.SsoApplicationActivity;
import com.milanor.launchpad.activity.classes.ClassActivity;
import com.milanor.launchpad.activity.classes.ClassFolderActivity;
import com.milanor.launchpad.adapter.AppsAdapter;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.ui.fragments.classes.ClassAppsFragment;
import com.milanor.launchpad.ui.fragments.classes.ClassFolderFragment;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Classes, a class's apps and its app folders (issue 10, JOBS-B J1-J14). */
public class ClassAppsTest extends AppTestBase {

    /**
     * App list endpoint for the class these tests open as "Algebra I". The tests read it to
     * confirm server state and post to it to add apps without going through the UI.
     */
    private static final String ALGEBRA_APPS = "https://node-api.example/classes/42/apps";

    // ------------------------------------------------------------------ J1, J2, J3
    @Test
    public void myClassesAreListedByNameSearchedAndOpenOnTheirApps() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        openDrawer(menu);
        click(menu, "My Classes");
        view(menu, "Biology");
        List<String> shown = texts(menu);
        assertTrue(shown.toString(), shown.indexOf("Algebra I") < shown.indexOf("Biology"));
        view(menu, "Period 3 - Room 114");

        // The query "LAB" must keep Biology and hide Algebra I. The empty query afterwards
        // restores the full list before a class is tapped.
        search(menu, "LAB");
        view(menu, "Biology");
        assertFalse(shows(menu, "Algebra I"));
        search(menu, "");

        click(menu, "Algebra I");
        // The tapped class must open a ClassActivity whose tabs and apps, including the Labs
        // folder and the PhET SSO app used later, are all on screen.
        ActivityController<?> screen = nextController();
        Activity algebra = screen.get();
        assertEquals(ClassActivity.class, algebra.getClass());
        view(algebra, "Applications");
        view(algebra, "Discussions");
        view(algebra, "Notebook");
        view(algebra, "Khan Academy");
        view(algebra, "Labs");
        view(algebra, "PhET");
    }

    // ------------------------------------------------------------------ J2: a searched class shows its own picture
    @Test
    public void aClassWithoutAPictureShowsTheDefaultOneWhenSearched() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        openDrawer(menu);
        click(menu, "My Classes");
        view(menu, "Algebra I");
        // Biology takes the row of Algebra I at once, while its owner's picture is still on its way
        MenuItem searchItem = toolbarMenu(menu).findItem(R.id.search_menu);
        // The query is set without submitting, as typing does, so the list filters while the image
        // for the row's first occupant is still loading.
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("LAB", false);
        view(menu, "Biology");
        // Twenty idle passes let the pending image loads and posts run out. The reused row must
        // then show the default_avatar resource rather than a picture meant for another class.
        for (int i = 0; i < 20; i++) {
            idle();
        }
        ImageView avatar = row(menu, "Biology").findViewById(R.id.avatar);
        assertEquals(R.drawable.default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    // ------------------------------------------------------------------ J4
    @Test
    public void aClassAppOpensInTheBrowserAndAnSsoAppThroughTheClass() throws Exception {
        ActivityController<?> algebra = openClass(TEACHER, TEACHER_PASSWORD, "Algebra I");
        click(algebra.get(), "Khan Academy");
        ActivityController<?> browser = nextController();
        assertEquals(ApplicationActivity.class, browser.get().getClass());
        // The shadow WebView records the last URL it loaded, which confirms the app's own address
        // reached the browser screen.
        assertEquals("https://khan.example", shadowOf((WebView) browser.get().findViewById(R.id.web_view_content)).getLastLoadedUrl());
        // The browser screen is torn down before the class screen is used again for the SSO app.
        browser.pause().stop().destroy();

        click(algebra.get(), "PhET");
        ActivityController<?> sso = nextController();
        // An SSO app opens SsoApplicationActivity instead of the plain browser screen.
        assertEquals(SsoApplicationActivity.class, sso.get().getClass());
    }

    @Test
    public void anSsoAppInAClassFolderAsksTheClassForItsExtension() {
        ActivityController<?> biology = openClass(TEACHER, TEACHER_PASSWORD, "Biology");
        click(biology.get(), "Field Kit");
        // Field Kit is a folder, so tapping it starts a ClassFolderActivity from the Biology
        // screen. Its SSO app must still reach the SSO screen.
        ActivityController<?> folder = nextController(biology);
        assertEquals(ClassFolderActivity.class, folder.get().getClass());
        click(folder.get(), "PhET Lab");
        ActivityController<?> sso = nextController();
        assertEquals(SsoApplicationActivity.class, sso.get().getClass());
    }

    // ------------------------------------------------------------------ J5, J6, J7
    @Test
    public void theOwnerAddsEditsAndDeletesAClassApp() throws Exception {
        ActivityController<?> screen = openClass(TEACHER, TEACHER_PASSWORD, "Algebra I");
        Activity algebra = screen.get();
        view(algebra, "Khan Academy");
        // Only the class owner sees the add-app toolbar item.
        assertTrue(toolbarMenu(algebra).findItem(R.id.add_app_menu).isVisible());
        shadowOf(algebra).clickMenuItem(R.id.add_app_menu);
        idle();
        View form = dialogView();
        // A unique name lets the new app be told apart from every other app in the list and in the
        // server's reply.
        String name = unique("Atlas");
        ((TextView) form.findViewById(R.id.app_name)).setText(name);
        ((TextView) form.findViewById(R.id.app_url)).setText("https://atlas.example");
        form.findViewById(R.id.select_icon).performClick();
        idle();
        // The icon picker's intent is peeked before nextController takes that activity, because
        // receiveResult needs the same intent to route the picked icon back to the form.
        Intent iconIntent = shadowOf(algebra).peekNextStartedActivity();
        ActivityController<?> icons = nextController();
        view(icons.get(), "Book");
        clickItem(icons.get(), "Book");
        // Robolectric does not pass results between activities, so the picker's result intent is
        // handed to the class screen by hand.
        shadowOf(algebra).receiveResult(iconIntent, Activity.RESULT_OK, shadowOf(icons.get()).getResultIntent());
        idle();
        click(form, "Create");
        // The cast is needed because the fragment helper takes a support FragmentActivity.
        AppsFragment apps = fragment((android.support.v4.app.FragmentActivity) algebra, ClassAppsFragment.class);
        reveal(apps, name);
        view(algebra, name);
        String listed = api(token(), "GET", ALGEBRA_APPS, null);
        // (?s) lets . span line breaks. The name must be followed directly by an icon ending in
        // book.png, which shows the picked icon was saved with this app.
        assertTrue(listed, listed.matches("(?s).*\"name\":\"" + name + "\",\"icon\":\"[^\"]*book\\.png\".*"));

        // J6: long-press, drop on EDIT, rename it at the class's endpoint
        longPress(algebra, name);
        // During a long-press the adapter lists action tiles named EDIT, DELETE or REMOVE, and
        // drop finds them by name like any other tile.
        drop(apps, name, "EDIT");
        View edit = dialogView();
        ((TextView) edit.findViewById(R.id.app_name)).setText(name + " 2");
        click(edit, "Update");
        view(algebra, name + " 2");
        assertTrue(api(token(), "GET", ALGEBRA_APPS, null).contains("\"name\":\"" + name + " 2\""));

        // J7: long-press, drop on DELETE, confirm
        longPress(algebra, name + " 2");
        drop(apps, name + " 2", "DELETE");
        click(dialogView(), "Yes");
        assertFalse(shows(algebra, name + " 2"));
        // The delete reaches the server in the background, so the list is polled until the name is
        // gone.
        waitUntil("the server deleted it", () -> !api(token(), "GET", ALGEBRA_APPS, null).contains(name));
    }

    // ------------------------------------------------------------------ J8-J14
    @Test
    public void theOwnerFillsOpensEmptiesRenamesAndDeletesAClassFolder() throws Exception {
        ActivityController<?> screen = openClass(TEACHER, TEACHER_PASSWORD, "Algebra I");
        Activity algebra = screen.get();
        view(algebra, "Khan Academy");
        String folder = unique("Kit");
        shadowOf(algebra).clickMenuItem(R.id.add_folder_menu);
        idle();
        ((TextView) find(dialogView(), "Folder name")).setText(folder);
        click(dialogView(), "Create");
        AppsFragment apps = fragment((android.support.v4.app.FragmentActivity) algebra, ClassAppsFragment.class);
        reveal(apps, folder);
        view(algebra, folder);

        // J9: two new apps dragged onto the folder
        String kept = unique("Ruler");
        String gone = unique("Eraser");
        // Two apps are added straight at the endpoint as form data, with spaces sent as '+' and
        // the URL percent-encoded. The pull-to-refresh below then loads them into the grid.
        api(token(), "POST", ALGEBRA_APPS, "name=" + kept.replace(' ', '+') + "&url=https%3A%2F%2Fruler.example&icon=globe.png");
        api(token(), "POST", ALGEBRA_APPS, "name=" + gone.replace(' ', '+') + "&url=https%3A%2F%2Feraser.example&icon=globe.png");
        pullToRefresh(apps.getView());
        reveal(apps, gone);
        view(algebra, gone);
        drop(apps, kept, folder);
        drop(apps, gone, folder);
        // Once dropped into the folder an app no longer shows as a tile of its own in the class
        // grid.
        assertFalse(shows(algebra, kept));
        // folderHolding must name this folder for both apps before the test goes on.
        waitUntil("the server moved both", () -> folderHolding(ALGEBRA_APPS, kept).equals(folder) && folderHolding(ALGEBRA_APPS, gone).equals(folder));

        // J10: open it
        click(algebra, folder);
        // The folder's start intent is kept so that the folder screen's result can be delivered
        // back to the class screen after the rename.
        Intent folderIntent = shadowOf(algebra).peekNextStartedActivity();
        ActivityController<?> box = nextController(screen);
        view(box.get(), folder);
        view(box.get(), kept);
        AppsFragment inFolder = fragment((android.support.v4.app.FragmentActivity) box.get(), ClassFolderFragment.class);

        // J14: an app inside is edited and deleted at the class's endpoints
        longPress(box.get(), kept);
        drop(inFolder, kept, "EDIT");
        View edit = dialogView();
        ((TextView) edit.findViewById(R.id.app_name)).setText(kept + " 2");
        click(edit, "Update");
        view(box.get(), kept + " 2");
        waitUntil("the server renamed it", () -> folderHolding(ALGEBRA_APPS, kept + " 2").equals(folder));
        longPress(box.get(), gone);
        drop(inFolder, gone, "DELETE");
        click(dialogView(), "Yes");
        assertFalse(shows(box.get(), gone));
        waitUntil("the server deleted it", () -> !api(token(), "GET", ALGEBRA_APPS, null).contains(gone));

        // J13: drag the other one out onto REMOVE
        longPress(box.get(), kept + " 2");
        drop(inFolder, kept + " 2", "REMOVE");
        assertFalse(shows(box.get(), kept + " 2"));
        waitUntil("the server moved it out", () -> folderHolding(ALGEBRA_APPS, kept + " 2").isEmpty());

        // J11: rename from the toolbar
        shadowOf(box.get()).clickMenuItem(R.id.rename_menu);
        idle();
        // Renaming turns the toolbar title into a text field, which is the first EditText under
        // the toolbar.
        TextView title = views(box.get().findViewById(R.id.toolbar), android.widget.EditText.class).get(0);
        assertEquals(View.VISIBLE, title.getVisibility());
        title.setText(folder + " renamed");
        // The Done action commits the rename. The folder screen must then finish with RESULT_OK.
        title.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle();
        waitUntil("the folder screen closes", () -> box.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(box.get()).getResultCode());
        box.pause().stop().destroy();
        // The class screen is resumed and then given the folder screen's result through the saved
        // intent. After that it must list the renamed folder and the app that was moved out.
        screen.start().resume();
        shadowOf(algebra).receiveResult(folderIntent, Activity.RESULT_OK, null);
        reveal(apps, kept + " 2");
        view(algebra, kept + " 2");
        reveal(apps, folder + " renamed");
        view(algebra, folder + " renamed");

        // J12: delete it
        click(algebra, folder + " renamed");
        ActivityController<?> renamed = nextController(screen);
        shadowOf(renamed.get()).clickMenuItem(R.id.delete_menu);
        idle();
        click(dialogView(), "Yes");
        waitUntil("the folder screen closes", () -> renamed.get().isFinishing());
        // With the folder deleted, no app in the class list may carry its name, whether old or
        // renamed.
        assertFalse(api(token(), "GET", ALGEBRA_APPS, null).contains(folder));
        // The app moved out of the folder is still at the top level, so it is deleted by id to
        // leave the class list as it was.
        api(token(), "DELETE", ALGEBRA_APPS + "/" + idOf(kept + " 2"), null);
    }

    // ------------------------------------------------------------------ owner gates (J5-J14)
    @Test
    public void aStudentGetsNoOwnerControls() {
        ActivityController<?> screen = openClass(STUDENT, STUDENT_PASSWORD, "Algebra I");
        Activity algebra = screen.get();
        view(algebra, "Khan Academy");
        // A student gets neither the add-app nor the add-folder toolbar item.
        assertFalse(toolbarMenu(algebra).findItem(R.id.add_app_menu).isVisible());
        assertFalse(toolbarMenu(algebra).findItem(R.id.add_folder_menu).isVisible());
        longPress(algebra, "Khan Academy");
        // A long-press by a student must bring up no action tiles in the grid.
        assertFalse(shows(algebra, "EDIT"));
        assertFalse(shows(algebra, "DELETE"));

        click(algebra, "Labs");
        ActivityController<?> labs = nextController(screen);
        view(labs.get(), "Graphing");
        // Inside a folder a student also gets no rename or delete toolbar items and no REMOVE or
        // EDIT tiles.
        assertFalse(toolbarMenu(labs.get()).findItem(R.id.rename_menu).isVisible());
        assertFalse(toolbarMenu(labs.get()).findItem(R.id.delete_menu).isVisible());
        longPress(labs.get(), "Graphing");
        assertFalse(shows(labs.get(), "REMOVE"));
        assertFalse(shows(labs.get(), "EDIT"));
    }

    // ------------------------------------------------------------------ helpers
    private static ActivityController<?> openClass(String user, String password, String name) {
        // The student signs in with a campus choice as the third argument, the teacher without
        // one.
        MainMenuActivity menu = user.equals(STUDENT) ? signIn(user, password, "North Campus") : signIn(user, password);
        openDrawer(menu);
        click(menu, "My Classes");
        click(menu, name);
        return nextController();
    }

    private static void longPress(Activity activity, String text) {
        View view = view(activity, text);
        // The label found by its text may not be the view that handles long clicks, so the walk
        // climbs to the nearest long-clickable ancestor. It stops at the top, where the parent is
        // no longer a View.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        idle();
    }

    /** Ends a drag of the app named {@code source} over the tile named {@code target}, as the drop does. */
    private static void drop(AppsFragment fragment, String source, String target) throws Exception {
        // The adapter is private to AppsFragment and is read through reflection.
        Field field = AppsFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        AppsAdapter adapter = (AppsAdapter) field.get(fragment);
        int from = -1;
        int to = -1;
        // Each pass keeps the last position whose name matches, so a name listed twice resolves to
        // its lower tile.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String name = adapter.getApp(i).getName();
            from = name.equals(source) ? i : from;
            to = name.equals(target) ? i : to;
        }
        AppModel fromApp = adapter.getApp(from);
        AppModel toApp = adapter.getApp(to);
        // Dropping onto a folder first moves the item inside the adapter, as the on-screen drop
        // does. For example, dropping Ruler onto Kit calls moveIntoFolder(from, to) and then
        // handleAppAction(Ruler, Kit). A drop on an action tile skips the move.
        if (toApp.isFolder()) {
            adapter.moveIntoFolder(from, to);
        }
        Method handle = AppsFragment.class.getDeclaredMethod("handleAppAction", AppModel.class, AppModel.class);
        handle.setAccessible(true);
        handle.invoke(fragment, fromApp, toApp);
        // removeActionTiles clears the EDIT, DELETE and REMOVE tiles the long-press added, as the
        // end of a real drag does.
        Method removeTiles = AppsFragment.class.getDeclaredMethod("removeActionTiles");
        removeTiles.setAccessible(true);
        removeTiles.invoke(fragment);
        // Two idle passes let the work the action posts run, along with any work that posts in
        // turn.
        idle();
        idle();
    }

    /** Scrolls the grid to the tile of this name once it is listed, as a user scrolls to it. */
    private static void reveal(AppsFragment fragment, String name) throws Exception {
        Field field = AppsFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        AppsAdapter adapter = (AppsAdapter) field.get(fragment);
        // The one-element array holds the position, because the lambda can only capture an
        // effectively final variable.
        int[] index = {-1};
        // Apps added through the API appear only after a refresh completes, so the adapter is
        // polled until the name is listed.
        waitUntil(name + " is listed", () -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                index[0] = name.equals(adapter.getApp(i).getName()) ? i : index[0];
            }
            return index[0] >= 0;
        });
        Field list = AppsFragment.class.getDeclaredField("recyclerView");
        list.setAccessible(true);
        ((android.support.v7.widget.RecyclerView) list.get(fragment)).scrollToPosition(index[0]);
        idle();
    }

    private static long idOf(String app) throws Exception {
        // The pattern captures the digits of the "id" field from the object whose "name" follows
        // it, and [^{]* keeps both fields inside one object. For example, a reply with
        // {"id":17,"name":"Ruler"} yields 17 for Ruler.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{\"id\":(\\d+),[^{]*\"name\":\"" + app + "\"")
                .matcher(api(token(), "GET", ALGEBRA_APPS, null));
        // If the app is not in the list, the test fails here.
        assertTrue(m.find());
        return Long.parseLong(m.group(1));
    }
}
