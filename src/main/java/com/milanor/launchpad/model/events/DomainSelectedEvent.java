package com.milanor.launchpad.model.events;

/**
 * Event that is posted when a domain is selected
 */
public class DomainSelectedEvent {

    private String domainName;

    /**
     * The domain name is stored as given, with no checks.
     */
    public DomainSelectedEvent(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }
}
