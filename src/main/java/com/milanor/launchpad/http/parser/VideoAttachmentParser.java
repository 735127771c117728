/*
 * Parses a video attachment JSON string with Gson and then stamps it with the URL given at
 * construction, so one parser instance serves a single URL.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.VideoAttachment;
import com.google.gson.Gson;

public class VideoAttachmentParser implements ApiParser<VideoAttachment> {

    /** Url to add to the attachment */
    private final String url;

    public VideoAttachmentParser(String url) {
        this.url = url;
    }

    @Override
    public VideoAttachment parse(String response) {
        return parseVideoAttachment(response);
    }

    public VideoAttachment parseVideoAttachment(String response) {
        Gson gson = new Gson();
        VideoAttachment attachment = gson.fromJson(response, VideoAttachment.class);
        // Replaces whatever url the parsed object held; an empty response makes fromJson return
        // null, and this call then fails.
        attachment.setUrl(url);
        return attachment;
    }
}
