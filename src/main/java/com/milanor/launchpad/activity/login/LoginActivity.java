/*
 * Starts the login flow by placing a LoginFragment in the fragment container. It extends
 * BaseActivity rather than the toolbar base and passes the fragment no arguments.
 */
package com.milanor.launchpad.activity.login;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.ui.fragments.login.LoginFragment;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // Added only on first creation, because a restored fragment already fills the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new LoginFragment()).commit();
        }
    }

}
