/*
 * Converts a folders JSON response into FoldersResponse with Gson's default mapping, with parse
 * delegating to parseFolders.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.FoldersResponse;
import com.google.gson.Gson;

public class FoldersParser implements ApiParser<FoldersResponse> {

    @Override
    public FoldersResponse parse(String response) {
        return parseFolders(response);
    }

    public FoldersResponse parseFolders(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, FoldersResponse.class);
    }
}
