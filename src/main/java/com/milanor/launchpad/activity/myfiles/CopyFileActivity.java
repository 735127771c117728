/*
 * Hosts a CopyMyFilesFragment in fragment_container and forwards the launching intent's extras to
 * it as arguments.
 */
package com.milanor.launchpad.activity.myfiles;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.myfiles.CopyMyFilesFragment;

public class CopyFileActivity extends BaseToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        // The fragment is built only when savedInstanceState is null, that is, on the first
        // creation and not on recreation.
        if (savedInstanceState == null) {
            final CopyMyFilesFragment copyMyFilesFragment = new CopyMyFilesFragment();
            copyMyFilesFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, copyMyFilesFragment)
                    .commit();
        }
    }
}
