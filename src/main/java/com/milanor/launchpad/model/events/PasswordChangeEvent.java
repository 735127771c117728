/*
 * Passes a plain BaseResponse to LoadedEvent, typing the event for that generic response.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class PasswordChangeEvent extends LoadedEvent<BaseResponse> {

    public PasswordChangeEvent(BaseResponse response) {
        super(response);
    }
}
