package com.milanor.launchpad.callback;

/**
 * Interface for handling interaction with classes list
 */
public interface OnClassInteractionCallback {

    /**
     * Fully qualified type avoids a clash with java.lang.Class.
     */
    void onClassClick(com.milanor.launchpad.model.classes.Class appClass);
}
