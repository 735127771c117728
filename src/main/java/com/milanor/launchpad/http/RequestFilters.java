/*
 * Empty class with no members, holding no state or behaviour.
 */
package com.milanor.launchpad.http;

public class RequestFilters {

}
