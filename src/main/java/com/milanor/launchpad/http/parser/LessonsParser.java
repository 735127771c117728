/*
 * Maps a lessons JSON response onto LessonsResponse with a default Gson instance, with parse
 * forwarding to parseLessons.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.LessonsResponse;
import com.google.gson.Gson;

public class LessonsParser implements ApiParser<LessonsResponse> {

    @Override
    public LessonsResponse parse(String response) {
        return parseLessons(response);
    }

    public LessonsResponse parseLessons(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, LessonsResponse.class);
    }
}
