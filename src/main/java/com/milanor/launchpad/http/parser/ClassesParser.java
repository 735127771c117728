/*
 * Reads a JSON string into ClassesResponse via Gson's default mapping, with parse forwarding to
 * parseClasses.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.ClassesResponse;
import com.google.gson.Gson;

public class ClassesParser implements ApiParser<ClassesResponse> {

    @Override
    public ClassesResponse parse(String response) {
        return parseClasses(response);
    }

    public ClassesResponse parseClasses(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, ClassesResponse.class);
    }
}
