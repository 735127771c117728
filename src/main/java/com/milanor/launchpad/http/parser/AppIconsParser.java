/*
 * Maps a JSON response string onto AppIconsResponse using Gson's default field binding; parse just
 * delegates to parseAppIcons.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.apps.AppIconsResponse;
import com.google.gson.Gson;

public class AppIconsParser implements ApiParser<AppIconsResponse> {

    @Override
    public AppIconsResponse parse(String response) {
        return parseAppIcons(response);
    }

    public AppIconsResponse parseAppIcons(String response) {
        // A fresh Gson per call keeps nothing between parses.
        Gson gson = new Gson();
        return gson.fromJson(response, AppIconsResponse.class);
    }
}
