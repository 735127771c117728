/*
 * Event that carries a Volley request failure through the error getter it inherits from
 * ErrorEvent.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class VideoAddErrorEvent extends ErrorEvent {

    public VideoAddErrorEvent(VolleyError error) {
        super(error);
    }

}
