/*
 * Hosts a MessagesFragment under a toolbar titled with the messages string and passes the
 * launching extras to the fragment.
 */
package com.milanor.launchpad.activity.classes;

import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.ui.fragments.classes.MessagesFragment;

public class MessagesActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        setTitle(getString(R.string.messages));

        // The title is set on every creation, but the fragment is added only when there is no
        // saved state to restore it from.
        if (savedInstanceState == null) {
            final MessagesFragment fragment = new MessagesFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

}
