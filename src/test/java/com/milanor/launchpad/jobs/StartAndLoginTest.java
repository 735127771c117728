package com.milanor.launchpad.jobs;

import android.app.Activity;
import android.content.Intent;

import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void theLauncherActivityOpensTheLoginScreenWithTheSchoolsConfig() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch(com.milanor.launchpad.SplashActivity.class, launcher);

        Activity login = nextActivity();
        assertEquals(LoginActivity.class, login.getClass());
        view(login, "Sign in with ADFS");
        view(login, "AUSD");
    }

    @Test
    public void aUserLogsInWithNameAndPassword() {
        MainMenuActivity menu = signIn(TEACHER, TEACHER_PASSWORD);
        view(menu, "My Apps");
        view(menu, "Dictionary");
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login, "User name", TEACHER);
        type(login, "Password", "wrong");
        click(login, "Log in");
        for (int i = 0; i < 40; i++) {
            idle();
        }
        assertTrue(shows(login, "Log in"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }
}
