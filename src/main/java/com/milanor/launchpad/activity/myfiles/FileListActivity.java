/*
 * Hosts a FileListFragment in fragment_container, with the launching intent's extras as its
 * arguments.
 */
package com.milanor.launchpad.activity.myfiles;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.myfiles.FileListFragment;

public class FileListActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        // Runs only without saved state, so recreating the activity does not build another
        // FileListFragment here.
        if (savedInstanceState == null) {
            final FileListFragment fileListFragment = new FileListFragment();
            fileListFragment.setArguments(this.getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    fileListFragment, null).commit();
        }
    }
}
