/*
 * Hosts a NoteEditFragment in fragment_container and passes it the launching intent's extras as
 * arguments.
 */
package com.milanor.launchpad.activity.note;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.notes.NoteEditFragment;

public class NoteEditActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        // A new fragment is only built when there is no saved state, not when the activity is
        // being recreated.
        if (savedInstanceState == null) {
            final NoteEditFragment noteEditFragment = new NoteEditFragment();
            noteEditFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, noteEditFragment)
                    .commit();
        }
    }
}
