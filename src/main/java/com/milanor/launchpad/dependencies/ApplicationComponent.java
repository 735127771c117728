/*
 * Declares the injection entry points for the app's object graph. Each inject method takes one
 * app, activity, fragment or dialog class and fills its injected fields.
 * DaggerApplicationComponent implements it by passing each instance to a members injector built
 * from shared providers. Overload resolution uses the argument's static type, so a subclass passed
 * as its base type receives only the base class's fields.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.SplashActivity;
import com.milanor.launchpad.activity.AvatarListActivity;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.activity.myapps.HistoryActivity;
import com.milanor.launchpad.ui.dialogs.LogoutDialog;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.milanor.launchpad.ui.fragments.application.BaseApplicationFragment;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.fragments.classes.BaseMessagesFragment;
import com.milanor.launchpad.ui.fragments.login.LoginAdfsFragment;
import com.milanor.launchpad.ui.fragments.login.LoginFragment;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment;
import com.milanor.launchpad.ui.fragments.myfiles.ManageServicesFragment;
import com.milanor.launchpad.ui.fragments.myfiles.MyFilesFragment;

public interface ApplicationComponent {

    void inject(LaunchpadApp launchpadApp);

    void inject(SplashActivity splashActivity);

    void inject(AvatarListActivity avatarListActivity);

    void inject(BaseActivity baseActivity);

    void inject(HistoryActivity historyActivity);

    void inject(LogoutDialog logoutDialog);

    void inject(BaseDialogFragment baseDialogFragment);

    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(BaseApplicationFragment baseApplicationFragment);

    /**
     * Base types are listed beside their subclasses, so a class without its own entry can still be
     * injected through its base, getting only the base-level fields.
     */
    void inject(BaseFragment baseFragment);

    void inject(BaseMessagesFragment baseMessagesFragment);

    void inject(LoginAdfsFragment loginAdfsFragment);

    void inject(LoginFragment loginFragment);

    void inject(AppsFragment appsFragment);

    void inject(FolderFragment folderFragment);

    void inject(HistoryFragment historyFragment);

    void inject(MyAppsFragment myAppsFragment);

    void inject(ManageServicesFragment manageServicesFragment);

    void inject(MyFilesFragment myFilesFragment);
}
