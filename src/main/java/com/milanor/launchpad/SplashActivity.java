/*
 * Entry screen that shows the splash layout, asks LoginConfigManager to fetch the login config and
 * waits for a LoginConfigLoadedEvent on the EventBus. It then opens the main menu for a logged-in
 * user or the login screen otherwise, and closes itself.
 */
package com.milanor.launchpad;

import android.content.Intent;
import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.model.events.LoginConfigLoadedEvent;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.manager.LoginConfigManager;
import com.milanor.launchpad.utils.manager.base.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {
  UserManager userManager;
  LoginConfigManager loginConfigManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_screen);
    ((LaunchpadApp) getApplication()).getComponent().inject(this);

    // Registering before fetchConfig makes sure a subscriber exists even if the loaded event is
    // posted quickly.
    EventBus.getDefault().register(this);
    loginConfigManager.fetchConfig();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginConfigLoadedEvent event) {
    // userManager is read only after the config has loaded, and it decides between the two
    // destinations.
    if (userManager.isLoggedIn()) {
      startActivity(new Intent(this, MainMenuActivity.class));
    } else {
      NavigationUtils.startLoginActivity(this);
    }
    // Finishing removes the splash from the back stack, so Back does not return to it.
    finish();
  }
}
