/*
 * Gson type adapter that maps a loosely typed JSON flag to a Boolean. read peeks at the token kind
 * and applies one parse rule per kind, while write emits the value as a plain JSON boolean or
 * null.
 */
package com.milanor.launchpad.http.parser;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a flag sent as a JSON boolean, a number (0/1) or a string ("true", "1", "yes").
 */
public class BooleanAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER:
                // Any nonzero number is true, so 0.5 and -1 both read as true.
                return reader.nextDouble() != 0;
            case STRING:
                String value = reader.nextString().trim();
                // Words are matched case-insensitively after trimming, so " YES " is true while
                // "on" or "2" read as false.
                return "true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value);
            case NULL:
                reader.nextNull();
                return null;
            // Arrays and objects are consumed whole, so the reader moves on to the next value.
            default:
                reader.skipValue();
                return null;
        }
    }
}
