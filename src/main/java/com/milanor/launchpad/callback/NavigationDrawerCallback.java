package com.milanor.launchpad.callback;

import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;

/**
 * Callback for navigation drawer item selection
 */
public interface NavigationDrawerCallback {
    /**
     * Fires when a drawer row is tapped.
     */
    void onNavigationItemSelected(NavigationDrawerFragment.NavigationType item);
}
