/*
 * Reads a login JSON response into Login via a default Gson instance, with parse forwarding to
 * parseLogin.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.login.Login;
import com.google.gson.Gson;

public class LoginUserParser implements ApiParser<Login> {

    @Override
    public Login parse(String response) {
        return parseLogin(response);
    }

    public Login parseLogin(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, Login.class);
    }
}
