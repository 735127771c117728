/*
 * Contract for turning a raw response string into a typed result object.
 */
package com.milanor.launchpad.http.parser;

public interface ApiParser<T> {

    T parse(String response);

}
