/*
 * Deserializes the JSON returned after sending a message into MessageSendResponse with default
 * Gson binding; parse delegates to parseMessageSend.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.MessageSendResponse;
import com.google.gson.Gson;

public class MessageSendParser implements ApiParser<MessageSendResponse> {

    @Override
    public MessageSendResponse parse(String response) {
        return parseMessageSend(response);
    }

    public MessageSendResponse parseMessageSend(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, MessageSendResponse.class);
    }
}
