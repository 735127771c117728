/*
 * Passes a NotesResponse to LoadedEvent, fixing the generic type so receivers get that response.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.events.base.LoadedEvent;
import com.milanor.launchpad.model.notes.NotesResponse;

public class NotesLoadedEvent extends LoadedEvent<NotesResponse> {

    public NotesLoadedEvent(NotesResponse response) {
        super(response);
    }
}
