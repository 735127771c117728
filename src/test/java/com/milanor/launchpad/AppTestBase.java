package com.milanor.launchpad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /** Waits for the next activity the app starts, starts it the way Android does and returns it. */
    protected static Activity nextActivity() {
        Intent[] next = new Intent[1];
        waitUntil("an activity is started", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        try {
            return launch(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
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
            waitUntil("the domains show", () -> ShadowDialog.getLatestDialog() != null
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), domain) != null);
            ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), domain) != null) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        return (MainMenuActivity) nextActivity();
    }
}
