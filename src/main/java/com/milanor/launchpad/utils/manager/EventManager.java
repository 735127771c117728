/*
 * Reports app sessions and navigation-drawer section changes to Flurry analytics. trackSection
 * logs each selection and keeps one timed event open for the current section, closing the previous
 * one first, so the recorded duration covers the time spent in each section.
 */
package com.milanor.launchpad.utils.manager;

import android.content.Context;

import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class EventManager {
    private NavigationDrawerFragment.NavigationType currentSection;

    public void startSession(Context ctx) {
        FlurryAgent.onStartSession(ctx);
    }

    public void endSession(Context ctx) {
        FlurryAgent.onEndSession(ctx);
    }

    public void trackSection(NavigationDrawerFragment.NavigationType section) {
        final Map<String, String> params = new HashMap<>();
        params.put("Section", section.name());
        FlurryAgent.logEvent("Section selected", params);

        // On the first call there is no previous section, so no timed event is ended.
        if (currentSection != null) {
            FlurryAgent.endTimedEvent(currentSection.name());
        }
        currentSection = section;
        FlurryAgent.logEvent(currentSection.name(), true);
    }
}
