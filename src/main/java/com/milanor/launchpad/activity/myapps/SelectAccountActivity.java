/*
 * Hosts a SelectAccountFragment in fragment_container and forwards the launching intent's extras
 * to it as arguments.
 */
package com.milanor.launchpad.activity.myapps;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.myapps.SelectAccountFragment;

public class SelectAccountActivity extends BaseToolbarActivity {
    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        // The fragment is created only when there is no saved state, so a recreated activity does
        // not build a second one.
        if (savedInstanceState == null) {
            final SelectAccountFragment selectAccountFragment = new SelectAccountFragment();
            selectAccountFragment.setArguments(this.getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectAccountFragment).commit();
        }
    }
}
