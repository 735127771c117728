/*
 * Passes an AppsResponse to LoadedEvent, fixing the generic type so receivers get that response
 * class.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.apps.AppsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class AppsLoadedEvent extends LoadedEvent<AppsResponse> {

    public AppsLoadedEvent(AppsResponse response) {
        super(response);
    }
}
