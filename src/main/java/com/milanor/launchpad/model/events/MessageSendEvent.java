/*
 * Passes a MessageSendResponse to LoadedEvent, fixing the generic type so receivers get that
 * response class.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.MessageSendResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class MessageSendEvent extends LoadedEvent<MessageSendResponse> {

    public MessageSendEvent(MessageSendResponse response) {
        super(response);
    }
}
