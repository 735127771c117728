/*
 * Converts a token JSON response into Token with a default Gson instance, with parse forwarding to
 * parseToken.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.login.Token;
import com.google.gson.Gson;

public class TokenParser implements ApiParser<Token> {

    @Override
    public Token parse(String response) {
        return parseToken(response);
    }

    public Token parseToken(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, Token.class);
    }
}
