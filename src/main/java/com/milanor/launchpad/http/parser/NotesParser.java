/*
 * Turns a notes JSON string into NotesResponse with a default Gson instance; parse simply
 * delegates to parseNotes.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.notes.NotesResponse;
import com.google.gson.Gson;

public class NotesParser implements ApiParser<NotesResponse> {

    @Override
    public NotesResponse parse(String response) {
        return parseNotes(response);
    }

    public NotesResponse parseNotes(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, NotesResponse.class);
    }
}
