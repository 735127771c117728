/*
 * Deserializes a Google token JSON response into GoogleTokenResponse with a default Gson instance;
 * parse simply forwards to parseGoogleToken.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.google.GoogleTokenResponse;
import com.google.gson.Gson;

public class GoogleTokenParser implements ApiParser<GoogleTokenResponse> {

    @Override
    public GoogleTokenResponse parse(String response) {
        return parseGoogleToken(response);
    }

    public GoogleTokenResponse parseGoogleToken(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, GoogleTokenResponse.class);
    }

}
