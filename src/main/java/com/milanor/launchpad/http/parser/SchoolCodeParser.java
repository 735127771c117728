/*
 * Reads a school code JSON response into SchoolCode through Gson's default mapping; parse
 * delegates to parseSchoolCode.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.login.SchoolCode;
import com.google.gson.Gson;

public class SchoolCodeParser implements ApiParser<SchoolCode> {

    @Override
    public SchoolCode parse(String response) {
        return parseSchoolCode(response);
    }

    public SchoolCode parseSchoolCode(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, SchoolCode.class);
    }
}
