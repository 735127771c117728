/*
 * Adds a thread id to a MessagesResponse stored through LoadedEvent. Receivers can then match the
 * loaded messages to their thread.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.MessagesResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class MessagesLoadedEvent extends LoadedEvent<MessagesResponse> {

    /**
     * This field is a primitive long, so it is never null. It holds whatever id the creator passed
     * in.
     */
    private final long threadId;

    public MessagesLoadedEvent(MessagesResponse response, long threadId) {
        super(response);

        this.threadId = threadId;
    }

    public long getThreadId() {
        return threadId;
    }
}
