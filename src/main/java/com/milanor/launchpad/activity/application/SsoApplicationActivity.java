/*
 * Hosts an SsoApplicationFragment in BaseFragmentActivity's container and passes it the launching
 * intent's extras as its arguments.
 */
package com.milanor.launchpad.activity.application;

import android.os.Bundle;

import com.milanor.launchpad.activity.base.BaseFragmentActivity;
import com.milanor.launchpad.ui.fragments.application.SsoApplicationFragment;

public class SsoApplicationActivity extends BaseFragmentActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is added only on a fresh start; after recreation the restored fragment is
        // kept, because replace would swap it for a new one.
        if (savedInstanceState == null) {
            SsoApplicationFragment fragment = new SsoApplicationFragment();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment);
        }
    }
}
