package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Classes, a class's apps and its app folders (issue 10, JOBS-B J1-J14). */
public class ClassAppsTest extends AppTestBase {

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

        SearchView search = (SearchView) toolbarMenu(menu).findItem(R.id.search_menu).getActionView();
        search.setQuery("LAB", false);
        idle();
        view(menu, "Biology");
        assertFalse(shows(menu, "Algebra I"));
        search.setQuery("", false);
        idle();

        click(menu, "Algebra I");
        ActivityController<?> screen = next(null);
        Activity algebra = screen.get();
        assertEquals(ClassActivity.class, algebra.getClass());
        view(algebra, "Applications");
        view(algebra, "Discussions");
        view(algebra, "Notebook");
        view(algebra, "Khan Academy");
        view(algebra, "Labs");
        view(algebra, "PhET");
    }

    // ------------------------------------------------------------------ J4
    @Test
    public void aClassAppOpensInTheBrowserAndAnSsoAppThroughTheClass() throws Exception {
        ActivityController<?> algebra = openClass(TEACHER, TEACHER_PASSWORD, "Algebra I");
        click(algebra.get(), "Khan Academy");
        ActivityController<?> browser = next(null);
        assertEquals(ApplicationActivity.class, browser.get().getClass());
        assertEquals("https://khan.example", shadowOf((WebView) browser.get().findViewById(R.id.web_view_content)).getLastLoadedUrl());
        browser.pause().stop().destroy();

        click(algebra.get(), "PhET");
        ActivityController<?> sso = next(null);
        assertEquals(SsoApplicationActivity.class, sso.get().getClass());
    }

    @Test
    public void anSsoAppInAClassFolderAsksTheClassForItsExtension() {
        ActivityController<?> biology = openClass(TEACHER, TEACHER_PASSWORD, "Biology");
        click(biology.get(), "Field Kit");
        ActivityController<?> folder = next(biology);
        assertEquals(ClassFolderActivity.class, folder.get().getClass());
        click(folder.get(), "PhET Lab");
        ActivityController<?> sso = next(null);
        assertEquals(SsoApplicationActivity.class, sso.get().getClass());
    }

    // ------------------------------------------------------------------ J5, J6, J7
    @Test
    public void theOwnerAddsEditsAndDeletesAClassApp() throws Exception {
        ActivityController<?> screen = openClass(TEACHER, TEACHER_PASSWORD, "Algebra I");
        Activity algebra = screen.get();
        view(algebra, "Khan Academy");
        assertTrue(toolbarMenu(algebra).findItem(R.id.add_app_menu).isVisible());
        shadowOf(algebra).clickMenuItem(R.id.add_app_menu);
        idle();
        View form = dialogView();
        String name = unique("Atlas");
        ((TextView) form.findViewById(R.id.app_name)).setText(name);
        ((TextView) form.findViewById(R.id.app_url)).setText("https://atlas.example");
        form.findViewById(R.id.select_icon).performClick();
        idle();
        Intent iconIntent = shadowOf(algebra).peekNextStartedActivity();
        ActivityController<?> icons = next(null);
        view(icons.get(), "Book");
        clickItem(icons.get().getWindow().getDecorView(), "Book");
        shadowOf(algebra).receiveResult(iconIntent, Activity.RESULT_OK, shadowOf(icons.get()).getResultIntent());
        idle();
        clickIn(form, "Create");
        AppsFragment apps = fragment((android.support.v4.app.FragmentActivity) algebra, ClassAppsFragment.class);
        reveal(apps, name);
        view(algebra, name);
        String listed = api(ALGEBRA_APPS);
        assertTrue(listed, listed.matches("(?s).*\"name\":\"" + name + "\",\"icon\":\"[^\"]*book\\.png\".*"));

        // J6: long-press, drop on EDIT, rename it at the class's endpoint
        longPress(algebra, name);
        drop(apps, name, "EDIT");
        View edit = dialogView();
        ((TextView) edit.findViewById(R.id.app_name)).setText(name + " 2");
        clickIn(edit, "Update");
        view(algebra, name + " 2");
        assertTrue(api("GET", ALGEBRA_APPS, null).contains("\"name\":\"" + name + " 2\""));

        // J7: long-press, drop on DELETE, confirm
        longPress(algebra, name + " 2");
        drop(apps, name + " 2", "DELETE");
        clickIn(dialogView(), "Yes");
        assertFalse(shows(algebra, name + " 2"));
        waitUntil("the server deleted it", () -> !api(ALGEBRA_APPS).contains(name));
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
        clickIn(dialogView(), "Create");
        AppsFragment apps = fragment((android.support.v4.app.FragmentActivity) algebra, ClassAppsFragment.class);
        reveal(apps, folder);
        view(algebra, folder);

        // J9: two new apps dragged onto the folder
        String kept = unique("Ruler");
        String gone = unique("Eraser");
        api("POST", ALGEBRA_APPS, "name=" + kept.replace(' ', '+') + "&url=https%3A%2F%2Fruler.example&icon=globe.png");
        api("POST", ALGEBRA_APPS, "name=" + gone.replace(' ', '+') + "&url=https%3A%2F%2Feraser.example&icon=globe.png");
        pullToRefresh(apps.getView());
        reveal(apps, gone);
        view(algebra, gone);
        drop(apps, kept, folder);
        drop(apps, gone, folder);
        assertFalse(shows(algebra, kept));
        waitUntil("the server moved both", () -> folderHolding(kept).equals(folder) && folderHolding(gone).equals(folder));

        // J10: open it
        click(algebra, folder);
        Intent folderIntent = shadowOf(algebra).peekNextStartedActivity();
        ActivityController<?> box = next(screen);
        view(box.get(), folder);
        view(box.get(), kept);
        AppsFragment inFolder = fragment((android.support.v4.app.FragmentActivity) box.get(), ClassFolderFragment.class);

        // J14: an app inside is edited and deleted at the class's endpoints
        longPress(box.get(), kept);
        drop(inFolder, kept, "EDIT");
        View edit = dialogView();
        ((TextView) edit.findViewById(R.id.app_name)).setText(kept + " 2");
        clickIn(edit, "Update");
        view(box.get(), kept + " 2");
        waitUntil("the server renamed it", () -> folderHolding(kept + " 2").equals(folder));
        longPress(box.get(), gone);
        drop(inFolder, gone, "DELETE");
        clickIn(dialogView(), "Yes");
        assertFalse(shows(box.get(), gone));
        waitUntil("the server deleted it", () -> !api(ALGEBRA_APPS).contains(gone));

        // J13: drag the other one out onto REMOVE
        longPress(box.get(), kept + " 2");
        drop(inFolder, kept + " 2", "REMOVE");
        assertFalse(shows(box.get(), kept + " 2"));
        waitUntil("the server moved it out", () -> folderHolding(kept + " 2").isEmpty());

        // J11: rename from the toolbar
        shadowOf(box.get()).clickMenuItem(R.id.rename_menu);
        idle();
        TextView title = editor(box.get().findViewById(R.id.toolbar));
        assertEquals(View.VISIBLE, title.getVisibility());
        title.setText(folder + " renamed");
        title.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle();
        waitUntil("the folder screen closes", () -> box.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(box.get()).getResultCode());
        box.pause().stop().destroy();
        screen.start().resume();
        shadowOf(algebra).receiveResult(folderIntent, Activity.RESULT_OK, null);
        reveal(apps, kept + " 2");
        view(algebra, kept + " 2");
        reveal(apps, folder + " renamed");
        view(algebra, folder + " renamed");

        // J12: delete it
        click(algebra, folder + " renamed");
        ActivityController<?> renamed = next(screen);
        shadowOf(renamed.get()).clickMenuItem(R.id.delete_menu);
        idle();
        clickIn(dialogView(), "Yes");
        waitUntil("the folder screen closes", () -> renamed.get().isFinishing());
        assertFalse(api(ALGEBRA_APPS).contains(folder));
        api("DELETE", ALGEBRA_APPS + "/" + idOf(kept + " 2"), null);
    }

    // ------------------------------------------------------------------ owner gates (J5-J14)
    @Test
    public void aStudentGetsNoOwnerControls() {
        ActivityController<?> screen = openClass(STUDENT, STUDENT_PASSWORD, "Algebra I");
        Activity algebra = screen.get();
        view(algebra, "Khan Academy");
        assertFalse(toolbarMenu(algebra).findItem(R.id.add_app_menu).isVisible());
        assertFalse(toolbarMenu(algebra).findItem(R.id.add_folder_menu).isVisible());
        longPress(algebra, "Khan Academy");
        assertFalse(shows(algebra, "EDIT"));
        assertFalse(shows(algebra, "DELETE"));

        click(algebra, "Labs");
        ActivityController<?> labs = next(screen);
        view(labs.get(), "Graphing");
        assertFalse(toolbarMenu(labs.get()).findItem(R.id.rename_menu).isVisible());
        assertFalse(toolbarMenu(labs.get()).findItem(R.id.delete_menu).isVisible());
        longPress(labs.get(), "Graphing");
        assertFalse(shows(labs.get(), "REMOVE"));
        assertFalse(shows(labs.get(), "EDIT"));
    }

    // ------------------------------------------------------------------ helpers
    /** Taps the row showing this text in a list or grid. */
    private static void clickItem(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        list.performItemClick(view, list.getPositionForView(view), 0);
        idle();
    }

    /** Taps the toolbar's navigation button, which opens the drawer. */
    private static void openDrawer(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The host draws no frames, so the slide-in animation is completed without one.
        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        idle();
    }

    private static ActivityController<?> openClass(String user, String password, String name) {
        MainMenuActivity menu;
        if (user.equals(STUDENT)) {
            Activity login = launch(com.milanor.launchpad.activity.login.LoginActivity.class,
                    new Intent(app(), com.milanor.launchpad.activity.login.LoginActivity.class));
            type(login, "User name", user);
            type(login, "Password", password);
            click(login, "Log in");
            waitUntil("the domains show", () -> ShadowDialog.getLatestDialog() != null
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "North Campus") != null);
            clickItem(dialogView(), "North Campus");
            menu = (MainMenuActivity) nextActivity();
        } else {
            menu = signIn(user, password);
        }
        openDrawer(menu);
        click(menu, "My Classes");
        click(menu, name);
        return next(null);
    }

    /** Starts the next activity the app starts, stopping {@code current} first as Android does. */
    private static ActivityController<?> next(ActivityController<?> current) {
        Intent[] next = new Intent[1];
        waitUntil("an activity is started", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (current != null) {
            current.pause().stop();
        }
        try {
            ActivityController<?> controller = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    private static void clickIn(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        assertTrue(view.performClick());
        idle();
        idle();
    }

    private static void longPress(Activity activity, String text) {
        View view = view(activity, text);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        idle();
    }

    /** Ends a drag of the app named {@code source} over the tile named {@code target}, as the drop does. */
    private static void drop(AppsFragment fragment, String source, String target) throws Exception {
        Field field = AppsFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        AppsAdapter adapter = (AppsAdapter) field.get(fragment);
        int from = -1;
        int to = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String name = adapter.getApp(i).getName();
            from = name.equals(source) ? i : from;
            to = name.equals(target) ? i : to;
        }
        AppModel fromApp = adapter.getApp(from);
        AppModel toApp = adapter.getApp(to);
        if (toApp.isFolder()) {
            adapter.moveIntoFolder(from, to);
        }
        Method handle = AppsFragment.class.getDeclaredMethod("handleAppAction", AppModel.class, AppModel.class);
        handle.setAccessible(true);
        handle.invoke(fragment, fromApp, toApp);
        Method refresh = AppsFragment.class.getDeclaredMethod("refreshAppTypes");
        refresh.setAccessible(true);
        refresh.invoke(fragment);
        idle();
        idle();
    }

    /** The toolbar's title editor. */
    private static android.widget.EditText editor(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = editor(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the grid to the tile of this name once it is listed, as a user scrolls to it. */
    private static void reveal(AppsFragment fragment, String name) throws Exception {
        Field field = AppsFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        AppsAdapter adapter = (AppsAdapter) field.get(fragment);
        int[] index = {-1};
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
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{\"id\":(\\d+),[^{]*\"name\":\"" + app + "\"")
                .matcher(api(ALGEBRA_APPS));
        assertTrue(m.find());
        return Long.parseLong(m.group(1));
    }

    private static void pullToRefresh(View screen) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
    }

    private static String unique(String prefix) {
        return prefix + " " + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    /** The name of the Algebra I folder holding the app on the server, or "". */
    private static String folderHolding(String app) {
        try {
            org.json.JSONArray apps = new org.json.JSONObject(api(ALGEBRA_APPS)).getJSONArray("response");
            for (int i = 0; i < apps.length(); i++) {
                org.json.JSONArray inside = apps.getJSONObject(i).optJSONArray("apps");
                if (inside != null && inside.toString().contains("\"" + app + "\"")) {
                    return apps.getJSONObject(i).getString("name");
                }
            }
            return "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String token() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("visor.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.query("user", new String[]{"gws_token"}, null, null, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static String api(String url) {
        try {
            return api("GET", url, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the back end as another device of the same user would. */
    private static String api(String method, String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("GWSTOKEN", token());
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
