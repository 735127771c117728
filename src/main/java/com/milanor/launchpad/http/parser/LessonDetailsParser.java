/*
 * Turns a lesson-details JSON string into a LessonDetailsResponse using Gson's default reflection;
 * parse delegates to parseLessonDetails.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.LessonDetailsResponse;
import com.google.gson.Gson;

public class LessonDetailsParser implements ApiParser<LessonDetailsResponse> {

    @Override
    public LessonDetailsResponse parse(String response) {
        return parseLessonDetails(response);
    }

    public LessonDetailsResponse parseLessonDetails(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, LessonDetailsResponse.class);
    }
}
