/*
 * Holds one lazily created Guava EventBus for the whole app and forwards register, unregister and
 * post to it. Senders such as the login activity reach subscribers such as the Dropbox
 * authenticator through it.
 */
package com.tallalio.cloud.integration.business;

import com.google.common.eventbus.EventBus;

public class EventBusManager {

    private static EventBusManager instance;

    private final EventBus eventBus = new EventBus();

    public static EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
        }
        return instance;
    }

    public void register(Object object) {
        eventBus.register(object);
    }

    public void unregister(Object object) {
        eventBus.unregister(object);
    }

    public void post(Object event) {
        eventBus.post(event);
    }

}
