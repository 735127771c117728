/*
 * Passes a LessonsResponse to LoadedEvent, fixing the generic type so receivers get that response
 * class.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.LessonsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class LessonsLoadedEvent extends LoadedEvent<LessonsResponse> {

    public LessonsLoadedEvent(LessonsResponse response) {
        super(response);
    }
}
