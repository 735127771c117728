/*
 * Hosts a ManageServicesFragment in fragment_container. No intent extras are passed to it.
 */
package com.milanor.launchpad.activity.myfiles;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.myfiles.ManageServicesFragment;

public class ManageServicesActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        // The fragment is created only when there is no saved state, that is, on the first
        // creation of the activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ManageServicesFragment())
                    .commit();
        }
    }
}
