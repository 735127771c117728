/*
 * Binds the generic LoadedEvent to BaseResponse, so getResponse returns that type with no cast.
 */
package com.milanor.launchpad.model.events.base;

import com.milanor.launchpad.model.base.BaseResponse;

public class BaseLoadedEvent extends LoadedEvent<BaseResponse>{

    public BaseLoadedEvent(BaseResponse response) {
        super(response);
    }
}
