/*
 * Passes the given VolleyError to ErrorEvent unchanged; the subclass type identifies the failure.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class MessagesLoadErrorEvent extends ErrorEvent {

    public MessagesLoadErrorEvent(VolleyError error) {
        super(error);
    }
}
