/*
 * Immutable event that carries one FileAttachment. The reference is set once in the constructor
 * and returned unchanged.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.FileAttachment;

public class FileAttachedEvent {

    private final FileAttachment fileAttachment;

    public FileAttachedEvent(FileAttachment fileAttachment) {
        this.fileAttachment = fileAttachment;
    }

    public FileAttachment getFileAttachment() {
        return fileAttachment;
    }
}
