/*
 * Maps a messages JSON response onto MessagesResponse using Gson's default reflection, with parse
 * forwarding to parseMessages.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.MessagesResponse;
import com.google.gson.Gson;

public class MessagesParser implements ApiParser<MessagesResponse> {

    @Override
    public MessagesResponse parse(String response) {
        return parseMessages(response);
    }

    public MessagesResponse parseMessages(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, MessagesResponse.class);
    }
}
