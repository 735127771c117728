/*
 * Sets the title to the select-icon string and hosts a SelectAppIconFragment in
 * fragment_container.
 */
package com.milanor.launchpad.activity.myapps;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.myapps.SelectAppIconFragment;

public class SelectAppIconActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        setTitle(getString(R.string.apps_select_icon));

        // Unlike the sibling screens, the fragment gets no arguments, so intent extras never reach
        // it. It is created only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new
                    SelectAppIconFragment()).commit();
        }
    }
}
