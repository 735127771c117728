/*
 * Reads a files configuration JSON string into FilesConfig through default Gson binding; parse
 * forwards to parseFilesConfig.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.config.FilesConfig;
import com.google.gson.Gson;

public class FilesConfigParser implements ApiParser<FilesConfig> {

    @Override
    public FilesConfig parse(String response) {
        return parseFilesConfig(response);
    }

    public FilesConfig parseFilesConfig(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, FilesConfig.class);
    }
}
