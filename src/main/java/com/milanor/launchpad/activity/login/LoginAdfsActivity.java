/*
 * Shows a LoginAdfsFragment, with no arguments, inside a toolbar screen.
 */
package com.milanor.launchpad.activity.login;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.login.LoginAdfsFragment;

public class LoginAdfsActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // With saved state the fragment manager has already restored the fragment, so the
        // transaction runs only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new LoginAdfsFragment()).commit();
        }
    }

}
