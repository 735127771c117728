/*
 * Immutable event holding one URL string, fixed at construction and read back through its getter.
 */
package com.milanor.launchpad.model.events;

public class VideoAddedEvent {

    private final String url;

    public VideoAddedEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
