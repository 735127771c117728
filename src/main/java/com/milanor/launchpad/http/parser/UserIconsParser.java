/*
 * Maps a user icons JSON response onto UserIconsResponse through a default Gson instance, with
 * parse forwarding to parseUserIcons.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.apps.UserIconsResponse;
import com.google.gson.Gson;

public class UserIconsParser implements ApiParser<UserIconsResponse> {

    @Override
    public UserIconsResponse parse(String response) {
        return parseUserIcons(response);
    }

    public UserIconsResponse parseUserIcons(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, UserIconsResponse.class);
    }
}
