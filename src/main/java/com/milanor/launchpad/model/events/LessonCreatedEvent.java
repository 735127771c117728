/*
 * Event type with no fields; its class alone carries the signal to receivers.
 */
package com.milanor.launchpad.model.events;

public class LessonCreatedEvent {
}
