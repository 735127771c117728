/*
 * Passes a FoldersResponse to LoadedEvent, fixing the generic type so receivers get that response
 * class.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.FoldersResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class FoldersLoadedEvent extends LoadedEvent<FoldersResponse> {

    public FoldersLoadedEvent(FoldersResponse response){
        super(response);
    }
}
