package com.milanor.launchpad.model.events;

import com.tallalio.cloud.integration.model.base.CloudFile;

/**
 * Event that is published once a file is deleted succesfully
 */
public class FileDeletedEvent {

    private final CloudFile file;

    /**
     * Holds the deleted cloud file so listeners can drop it from views.
     */
    public FileDeletedEvent(CloudFile file) {
        this.file = file;
    }

    public CloudFile getFile() {
        return file;
    }
}
