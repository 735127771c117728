/*
 * Pairs a ClassesDetailsResponse, stored through LoadedEvent, with the Class it belongs to.
 * Receivers can then tell which class the details describe.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassesDetailsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class ClassDetailsLoadedEvent extends LoadedEvent<ClassesDetailsResponse> {

    /**
     * This field stores the Class passed alongside the response. getClassModel returns this
     * reference as given.
     */
    private final Class aClass;

    public ClassDetailsLoadedEvent(Class aClass, ClassesDetailsResponse response) {
        super(response);

        this.aClass = aClass;
    }

    public Class getClassModel() {
        return aClass;
    }
}
