package com.milanor.launchpad.http.parser;

/**
 * Returns a new Object without parsing the HTTP response data.
 */
public class NoOpParser implements ApiParser<Object> {

    @Override
    public Object parse(String response) {
        return new Object();
    }

}
