package com.milanor.launchpad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does, under Robolectric, against the back end's stand-in
 * (build/server.sh; users in stubs/server/data.json). Network answers arrive on Volley's threads,
 * so every wait lets real time pass and runs the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String TEACHER = "ann.lee";
    protected static final String TEACHER_PASSWORD = "Apple-2024";
    protected static final String STUDENT = "ben.ortiz";
    protected static final String STUDENT_PASSWORD = "Pear-2024";

    /** Screens of a finished test stay subscribed to the default bus: the next test gets a new one. */
    @After
    public void dropEventBus() throws Exception {
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets 50 ms of real and looper time pass. */
    protected static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            idle();
        }
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs {@code step} while the app's requests to paths that start with {@code path} wait, then lets them go. */
    protected static void whileHeld(String path, Runnable step) {
        CountDownLatch done = new CountDownLatch(1);
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    if (uri.getPath().startsWith(path)) {
                        done.await();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return network.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                network.connectFailed(uri, address, e);
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(network);
            done.countDown();
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent startedIntent() {
        Intent[] next = new Intent[1];
        waitUntil("an activity is started", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next activity the app starts, starts it the way Android does and returns it. */
    protected static Activity nextActivity() {
        Intent next = startedIntent();
        return launch(activityClass(next), next);
    }

    /** The same, from a copy of its intent as Android hands on, returning its controller. */
    protected static ActivityController<?> nextController() {
        return nextController(null);
    }

    /** The same, stopping {@code caller} first as Android does. */
    protected static ActivityController<?> nextController(ActivityController<?> caller) {
        Intent next = startedIntent();
        if (caller != null) {
            caller.pause().stop();
        }
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ActivityController<?> controller = Robolectric.buildActivity(activityClass(copy), copy).setup();
        idle();
        return controller;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view whose text or hint is {@code text}, or null. */
    protected static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (text.contentEquals(textView.getText()) || (textView.getText().length() == 0
                    && textView.getHint() != null && text.contentEquals(textView.getHint()))) {
                return textView;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView view(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitUntil("\"" + text + "\" shows", () -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    protected static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    protected static void type(Activity activity, String hint, String text) {
        view(activity, hint).setText(text);
    }

    /** Clicks the shown view with this text, or the nearest clickable view holding it. */
    protected static void click(Activity activity, String text) {
        View view = view(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        idle();
    }

    /** Clicks the view under {@code root} (a row, a window) with this text, or the nearest clickable view holding it. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        idle();
        idle();
    }

    protected static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the row of a list or grid showing this text. */
    protected static void clickItem(Activity activity, String text) {
        View view = view(activity, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        assertTrue(list.performItemClick(view, list.getPositionForView(view), 0));
        idle();
    }

    /** Taps the item with this text in the popup menu shown last. */
    protected static void clickPopupItem(Activity activity, String text) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = views(windows.get(windows.size() - 1), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    /** The window of the dialog shown last. */
    protected static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    protected static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Opens the toolbar's search field and types {@code query} into it. */
    protected static void search(Activity activity, String query) {
        MenuItem item = toolbarMenu(activity).findItem(R.id.search_menu);
        item.expandActionView();
        idle();
        ((SearchView) item.getActionView()).setQuery(query, false);
        idle();
    }

    /** Taps the toolbar's navigation button, which opens the drawer. */
    protected static void openDrawer(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The host draws no frames, so the slide-in animation is completed without one.
        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        idle();
    }

    /** Pulls the list under {@code screen} down, as a user does to refresh it. */
    protected static void pullToRefresh(View screen) {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Scrolls every list of the screen to its last row, or to its first. */
    protected static void scrollLists(Activity activity, boolean toEnd) {
        for (RecyclerView list : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(toEnd ? list.getAdapter().getItemCount() - 1 : 0);
            }
        }
    }

    /** Scrolls the lists down as a user does until the text shows: new rows come last. */
    protected static void viewAtEnd(Activity activity, String text) {
        waitUntil("\"" + text + "\" shows at the end", () -> {
            scrollLists(activity, true);
            return shows(activity, text);
        });
    }

    /** The list row (a child of a RecyclerView) showing this text; rows off the screen are scrolled to. */
    protected static ViewGroup row(Activity activity, String text) {
        int[] turn = {0};
        waitUntil("\"" + text + "\" shows", () -> {
            if (shows(activity, text)) {
                return true;
            }
            scrollLists(activity, turn[0]++ % 2 == 0);
            return false;
        });
        View view = view(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (ViewGroup) view;
    }

    /** The views of this type under {@code root}, itself included, parents first. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The fragment of this class that the activity shows. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> fragmentClass) {
        Object[] found = new Object[1];
        waitUntil(fragmentClass.getSimpleName() + " shows", () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragmentClass.isInstance(fragment) && fragment.isResumed()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return fragmentClass.cast(found[0]);
    }

    /** Starts the app from its launcher with a camera, as a user does, and returns the login screen. */
    protected static Activity loginScreen() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        launch(SplashActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        return nextActivity();
    }

    /** Clicks the login icon showing this drawable. */
    protected static void clickIcon(Activity login, int drawable) {
        View[] found = new View[1];
        waitUntil("the icon shows", () -> (found[0] = icon(login.getWindow().getDecorView(), drawable)) != null);
        View view = found[0];
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View icon(View root, int drawable) {
        for (ImageView view : views(root, ImageView.class)) {
            if (view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable) {
                return view;
            }
        }
        return null;
    }

    /** Logs in on the login screen as a user does and returns the main menu it opens. */
    protected static MainMenuActivity signIn(String user, String password) {
        return signIn(user, password, null);
    }

    /** The same, for an account of several domains: picks {@code domain} in the list that shows. */
    protected static MainMenuActivity signIn(String user, String password, String domain) {
        Activity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login, "User name", user);
        type(login, "Password", password);
        click(login, "Log in");
        if (domain != null) {
            chooseDomain(domain);
        }
        return (MainMenuActivity) nextActivity();
    }

    /** Picks {@code domain} in the list of the user's domains that shows after "Log in". */
    protected static void chooseDomain(String domain) {
        waitUntil("the domains show", () -> ShadowDialog.getLatestDialog() != null && find(dialogView(), domain) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), domain) != null) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
    }

    /** Gives the account on the sign-in screen of the OneDrive SDK's stand-in, as a user does. */
    protected static void signInToMicrosoft(String account) {
        waitUntil("the Microsoft sign-in shows", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && find(dialogView(), "Email, phone or Skype") != null);
        find(dialogView(), "Email, phone or Skype").setText(account);
        click(dialogView(), "Sign in");
    }

    /**
     * Plays the browser for the Google sign-in the app hands over: opens its URL, gives the account on the
     * sign-in page and hands the redirect back to the app's local redirect server.
     */
    protected static void signInWithGoogle(String account) {
        api(null, "GET", googleRedirect(account), null);
    }

    /** The same up to the redirect the sign-in page answers, which is returned. */
    protected static String googleRedirect(String account) {
        Intent[] chooser = new Intent[1];
        waitUntil("the sign-in page is handed to a browser", () -> (chooser[0] = shadowOf(app()).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        String url = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString();
        assertTrue(api(null, "GET", url, null).contains("name=\"account\""));
        String redirect = request(null, "POST", url, "account=" + account).getHeaderField("Location");
        assertNotNull(redirect);
        return redirect;
    }

    /** A column of the user the app stores, or null when none is stored. */
    protected static String storedUser(String column) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("visor.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor cursor = db.rawQuery("SELECT " + column + " FROM user", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The stored user's session token, as another device of the same user sends it. */
    protected static String token() {
        return storedUser("gws_token");
    }

    /** A name no other test or run uses. */
    protected static String unique(String prefix) {
        return prefix + " " + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    /**
     * Calls the back end as another device would, with this token (or none), following no redirect:
     * {@code body} (or null) is sent as JSON when it starts with "{", else as a form. Returns the answered connection.
     */
    protected static HttpURLConnection request(String token, String method, String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setInstanceFollowRedirects(false);
            if (token != null) {
                connection.setRequestProperty("GWSTOKEN", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            connection.getResponseCode();
            return connection;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The name of the folder holding the app in the signed-in user's list of apps at {@code url}, or "". */
    protected static String folderHolding(String url, String app) {
        try {
            JSONArray apps = new JSONObject(api(token(), "GET", url, null)).getJSONArray("response");
            for (int i = 0; i < apps.length(); i++) {
                JSONArray inside = apps.getJSONObject(i).optJSONArray("apps");
                if (inside != null && inside.toString().contains("\"" + app + "\"")) {
                    return apps.getJSONObject(i).getString("name");
                }
            }
            return "";
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The same, returning the answer's status code. */
    protected static int status(String token, String method, String url, String body) {
        try {
            return request(token, method, url, body).getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The same, returning the body of the answer; a refusal fails. */
    protected static String api(String token, String method, String url, String body) {
        try (InputStream in = request(token, method, url, body).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
