/*
 * Maps a file-attachment JSON string onto FileAttachment with a default Gson instance, with parse
 * forwarding to parseFileAttachment.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.FileAttachment;
import com.google.gson.Gson;

public class FileAttachmentParser implements ApiParser<FileAttachment> {

    @Override
    public FileAttachment parse(String response) {
        return parseFileAttachment(response);
    }

    public FileAttachment parseFileAttachment(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, FileAttachment.class);
    }
}
