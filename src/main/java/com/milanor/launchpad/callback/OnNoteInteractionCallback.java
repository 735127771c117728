package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.notes.Note;

/**
 * Interface for handling interaction with note list
 */
public interface OnNoteInteractionCallback {

    /**
     * Reports taps and long presses on note rows.
     */
    void onNoteClick(Note note);

    void onNoteLongClick(Note note);
}
