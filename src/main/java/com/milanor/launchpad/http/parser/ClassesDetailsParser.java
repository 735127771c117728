/*
 * Converts a class-details JSON string into a ClassesDetailsResponse with a default Gson instance;
 * parse forwards to parseClassesDetails.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.ClassesDetailsResponse;
import com.google.gson.Gson;

public class ClassesDetailsParser implements ApiParser<ClassesDetailsResponse> {

    @Override
    public ClassesDetailsResponse parse(String response) {
        return parseClassesDetails(response);
    }

    public ClassesDetailsResponse parseClassesDetails(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, ClassesDetailsResponse.class);
    }
}
