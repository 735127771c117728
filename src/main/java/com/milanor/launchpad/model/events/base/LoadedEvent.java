/*
 * Generic immutable holder for a loaded response of type T; the protected constructor limits
 * creation to subclasses and this package.
 */
package com.milanor.launchpad.model.events.base;

public class LoadedEvent<T> {

    private final T response;

    protected LoadedEvent(T response) {
        this.response = response;
    }

    public T getResponse() {
        return response;
    }
}
