package com.milanor.launchpad.http.parser;

/**
 * Returns a new Object without parsing the HTTP response data.
 */
public class NoOpParser<T> implements ApiParser<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T parse(String response) {
        return (T) new Object();
    }

}
