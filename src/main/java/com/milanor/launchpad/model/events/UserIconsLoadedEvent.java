/*
 * Passes a UserIconsResponse to LoadedEvent, fixing the generic type so receivers get that
 * response class.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.apps.UserIconsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class UserIconsLoadedEvent extends LoadedEvent<UserIconsResponse> {

    public UserIconsLoadedEvent(UserIconsResponse response) {
        super(response);
    }
}
