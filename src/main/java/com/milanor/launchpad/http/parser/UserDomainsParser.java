/*
 * Deserializes a user domains JSON string into UserDomains using Gson's default binding; parse
 * delegates to parseUserDomains.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.login.UserDomains;
import com.google.gson.Gson;

public class UserDomainsParser implements ApiParser<UserDomains> {

    @Override
    public UserDomains parse(String response) {
        return parseUserDomains(response);
    }

    public UserDomains parseUserDomains(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, UserDomains.class);
    }
}
