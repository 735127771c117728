/*
 * Hosts an AddDocumentFragment in fragment_container, with the launching intent's extras as its
 * arguments.
 */
package com.milanor.launchpad.activity.myfiles;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.myfiles.AddDocumentFragment;

public class AddDocumentActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        // A new fragment is only built on a fresh start. With saved state present, nothing here
        // creates one.
        if (savedInstanceState == null) {
            final AddDocumentFragment addDocumentFragment = new AddDocumentFragment();
            addDocumentFragment.setArguments(this.getIntent().getExtras());
            // A null third argument is passed along with the container id and the fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    addDocumentFragment, null).commit();
        }
    }
}
