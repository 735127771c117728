/*
 * Immutable event holding one VideoAttachment, fixed at construction and read back through its
 * getter.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.VideoAttachment;

public class VideoAttachedEvent {

    /**
     * Final and set only by the constructor; a null argument is stored as given.
     */
    private final VideoAttachment videoAttachment;

    public VideoAttachedEvent(VideoAttachment videoAttachment) {
        this.videoAttachment = videoAttachment;
    }

    public VideoAttachment getVideoAttachment() {
        return videoAttachment;
    }
}
