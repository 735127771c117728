/*
 * Holds one text string. The class is package-private, so only code in this package can create it.
 */
package com.milanor.launchpad.model.events;

class TextChangedEvent {

    private final String text;

    public TextChangedEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
