/*
 * Deserializes a Dropbox token JSON response into DropboxTokenResponse using Gson's default field
 * binding; parse delegates to parseDropboxToken.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.dropbox.DropboxTokenResponse;
import com.google.gson.Gson;

public class DropboxTokenParser implements ApiParser<DropboxTokenResponse> {

    @Override
    public DropboxTokenResponse parse(String response) {
        return parseDropboxToken(response);
    }

    public DropboxTokenResponse parseDropboxToken(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, DropboxTokenResponse.class);
    }
}
