/*
 * Hosts a FolderFragment in the fragment_container layout and gives it the launching intent's
 * extras as its arguments, so the fragment sees whatever the caller put in the intent.
 */
package com.milanor.launchpad.activity.myapps;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;

public class FolderActivity extends BaseToolbarActivity {
    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        // A new fragment is only built on a fresh start with no saved state, not when the activity
        // is recreated.
        if (savedInstanceState == null) {
            final FolderFragment folderFragment = new FolderFragment();
            folderFragment.setArguments(this.getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, folderFragment).commit();
        }
    }
}
