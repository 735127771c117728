/*
 * Immutable event that pairs a Message with the object that raised it. The sender is typed Object,
 * so receivers must cast or compare by identity.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.Message;

public class MessageDeleteEvent {
    private final Message message;
    private final Object sender;

    public MessageDeleteEvent(Message message, Object sender) {
        this.message = message;
        this.sender = sender;
    }

    public Message getMessage() {
        return message;
    }

    public Object getSender() {
        return sender;
    }
}
