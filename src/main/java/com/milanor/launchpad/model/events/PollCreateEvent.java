/*
 * Passes a PollCreateResponse to LoadedEvent, fixing the generic type so receivers get that
 * response class.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.PollCreateResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class PollCreateEvent extends LoadedEvent<PollCreateResponse> {

    public PollCreateEvent(PollCreateResponse response) {
        super(response);
    }
}
