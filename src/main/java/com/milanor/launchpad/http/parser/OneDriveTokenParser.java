/*
 * Deserializes a OneDrive token JSON response into OneDriveTokenResponse using default Gson
 * binding, with parse forwarding to parseOneDriveToken.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.onedrive.OneDriveTokenResponse;
import com.google.gson.Gson;

public class OneDriveTokenParser implements ApiParser<OneDriveTokenResponse> {

    @Override
    public OneDriveTokenResponse parse(String response) {
        return parseOneDriveToken(response);
    }

    public OneDriveTokenResponse parseOneDriveToken(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, OneDriveTokenResponse.class);
    }
}
