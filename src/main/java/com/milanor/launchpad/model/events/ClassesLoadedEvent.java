/*
 * Passes a ClassesResponse to LoadedEvent, fixing the generic type so receivers get that response
 * class.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.ClassesResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class ClassesLoadedEvent extends LoadedEvent<ClassesResponse> {

    public ClassesLoadedEvent(ClassesResponse response) {
        super(response);
    }
}
