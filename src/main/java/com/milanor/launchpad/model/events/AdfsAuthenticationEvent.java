/*
 * Immutable event that records whether an authentication step succeeded. The flag is fixed at
 * construction.
 */
package com.milanor.launchpad.model.events;

public class AdfsAuthenticationEvent {

    private final boolean success;

    public AdfsAuthenticationEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
