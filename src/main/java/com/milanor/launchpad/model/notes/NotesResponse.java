/*
 * Gson model for a notes result: the note list under response, a total count and a status. notes
 * stays null when the key is absent.
 */
package com.milanor.launchpad.model.notes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotesResponse {

    @SerializedName("response")
    private List<Note> notes;

    @SerializedName("totalcount")
    private int totalcount;

    @SerializedName("status")
    private int status;

    public List<Note> getNotes() {
        return notes;
    }

    public int getStatus() {
        return status;
    }
}
