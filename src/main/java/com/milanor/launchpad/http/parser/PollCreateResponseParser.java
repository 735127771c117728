/*
 * Deserializes a poll-creation response with a Gson instance that reads every PollOption through
 * PollOptionAdapter, so options given as bare JSON strings become PollOption objects.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.PollCreateResponse;
import com.milanor.launchpad.model.classes.PollOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PollCreateResponseParser implements ApiParser<PollCreateResponse> {

    @Override
    public PollCreateResponse parse(String response) {
        return parsePollCreateResponse(response);
    }

    public PollCreateResponse parsePollCreateResponse(String response) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The adapter applies wherever a PollOption appears inside PollCreateResponse, including
        // elements of lists.
        gsonBuilder.registerTypeAdapter(PollOption.class, new PollOptionAdapter());
        Gson customGson = gsonBuilder.create();
        return customGson.fromJson(response, PollCreateResponse.class);
    }
}
