package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.PollOption;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that builds a PollOption from a single JSON string value and supports reading only.
 */
class PollOptionAdapter extends TypeAdapter<PollOption> {
    @Override
    public void write(JsonWriter out, PollOption value) {
        writeOption(out, value);
    }

    @Override
    public PollOption read(JsonReader reader) throws IOException {
        return readOption(reader);
    }

    public void writeOption(JsonWriter writer, PollOption value) {
        // Writing is unsupported, so any Gson using this adapter can read PollOption values but
        // never serialize them.
        throw new UnsupportedOperationException();
    }

    public PollOption readOption(JsonReader reader) throws IOException {
        // Only a STRING token is accepted: the value "Yes" becomes a PollOption whose option is
        // Yes, while an object, array, number, boolean or null token throws.
        JsonToken jsonToken = reader.peek();
        switch (jsonToken) {
            case BEGIN_OBJECT:
                // An object token is rejected here exactly as the default branch rejects every
                // other non-string token.
                throw new RuntimeException("Expected array or string, not " + reader.peek());
            case STRING:
                PollOption pollOption = new PollOption();
                pollOption.setOption(reader.nextString());
                return pollOption;
            default:
                throw new RuntimeException("Expected array or string, not " + reader.peek());
        }
    }
}
