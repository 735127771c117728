/*
 * Passes a LessonDetailsResponse to LoadedEvent, fixing the generic type so receivers get that
 * response class.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.LessonDetailsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class LessonDetailsLoadedEvent extends LoadedEvent<LessonDetailsResponse> {

    public LessonDetailsLoadedEvent(LessonDetailsResponse response) {
        super(response);
    }
}
