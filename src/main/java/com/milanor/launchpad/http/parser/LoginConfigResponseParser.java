/*
 * Converts a login configuration JSON string into LoginConfigResponse with Gson's default field
 * binding; parse delegates to parseLoginConfigResponse.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.config.LoginConfigResponse;
import com.google.gson.Gson;

public class LoginConfigResponseParser implements ApiParser<LoginConfigResponse> {

    @Override
    public LoginConfigResponse parse(String response) {
        return parseLoginConfigResponse(response);
    }

    public LoginConfigResponse parseLoginConfigResponse(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, LoginConfigResponse.class);
    }
}
