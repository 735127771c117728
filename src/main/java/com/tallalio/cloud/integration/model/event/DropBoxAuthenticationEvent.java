/*
 * Empty event type; only its delivery carries meaning, as it holds no data.
 */
package com.tallalio.cloud.integration.model.event;

public class DropBoxAuthenticationEvent {

    public DropBoxAuthenticationEvent() {
        //No-op
    }

}
