package com.milanor.launchpad.http.parser;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.milanor.launchpad.model.login.LoginType;

import java.io.IOException;

/**
 * Read-only adapter: a login type is sent as its server id. An unknown id throws (see
 * LoginType.fromId), so a config listing one fails to parse as a whole.
 */
public class LoginTypeAdapter extends TypeAdapter<LoginType> {

    @Override
    public void write(JsonWriter out, LoginType value) {
        // Serializing a login type always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public LoginType read(JsonReader reader) throws IOException {
        return LoginType.fromId(reader.nextInt());
    }
}
