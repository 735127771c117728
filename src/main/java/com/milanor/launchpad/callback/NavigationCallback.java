package com.milanor.launchpad.callback;

import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;

/**
 * Callback for handling navigation drawer interaction
 */
public interface NavigationCallback {
    /**
     * Receives the drawer entry type to navigate to.
     */
    void onNavigationSelected(NavigationDrawerFragment.NavigationType navigationType);
}
