/*
 * Places a PollFragment in the fragment container, and the fragment receives the intent extras as
 * its arguments.
 */
package com.milanor.launchpad.activity.classes;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.classes.PollFragment;

public class PollActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // On recreation the fragment is restored from saved state, so a new one is created only on
        // the first launch.
        if (savedInstanceState == null) {
            final PollFragment fragment = new PollFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

}
