/*
 * Opens a ClassFolderFragment in the fragment container and forwards the intent extras to it as
 * arguments.
 */
package com.milanor.launchpad.activity.classes;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.classes.ClassFolderFragment;

public class ClassFolderActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // Runs on first launch only, because when the activity is recreated the fragment manager
        // has already put the previous fragment back.
        if (savedInstanceState == null) {
            final ClassFolderFragment fragment = new ClassFolderFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

}
