/*
 * Hosts a single AddDiscussionFragment in the shared fragment container and hands it the launching
 * intent's extras as its arguments.
 */
package com.milanor.launchpad.activity.classes;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.classes.AddDiscussionFragment;

public class AddDiscussionActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself and adding it again would create a second copy.
        if (savedInstanceState == null) {
            final AddDiscussionFragment fragment = new AddDiscussionFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

}
