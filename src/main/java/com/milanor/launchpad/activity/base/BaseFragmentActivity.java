/*
 * Base for activities that show one fragment. It sets a container layout and swaps fragments into
 * it.
 */
package com.milanor.launchpad.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.milanor.ausd.android.R;

public abstract class BaseFragmentActivity extends BaseToolbarActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through BaseToolbarActivity's override, so the container sits inside the root
        // layout under the toolbar.
        setContentView(R.layout.fragment_container);
    }

    protected void addFragment(Fragment fragment) {
        // replace removes any fragment already in the container, so each call leaves exactly the
        // given fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override public void finish() {
        super.finish();
        // Plays no enter animation for the next screen and fades this one out.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
