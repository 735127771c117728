package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.notes.Note;

/**
 * Interface for handling interaction with note list
 */
public interface OnNoteInteractionCallback {

    /**
     * Reports taps on note rows and deletes chosen from their menus.
     */
    void onNoteClick(Note note);

    void onNoteDelete(Note note);
}
