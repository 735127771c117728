/*
 * Contract for items that can be tested against search text through matches.
 */
package com.milanor.launchpad.model;

public interface Filterable {
    boolean matches(String text);
}
