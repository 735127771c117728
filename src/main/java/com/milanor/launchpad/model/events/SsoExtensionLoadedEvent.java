/*
 * Immutable event that bundles an SsoExtension, the AppModel it applies to, and an optional Bundle
 * of options. Two constructors differ only in whether options are supplied.
 */
package com.milanor.launchpad.model.events;

import android.os.Bundle;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.ssoapps.SsoExtension;

public class SsoExtensionLoadedEvent {

    private final SsoExtension ssoExtension;
    private final AppModel app;
    private final Bundle options;

    /**
     * This two-argument form sets options to null explicitly. That assignment is required because
     * the field is final.
     */
    public SsoExtensionLoadedEvent(SsoExtension ssoExtension, AppModel app) {
        this.ssoExtension = ssoExtension;
        this.app = app;
        this.options = null;
    }

    public SsoExtensionLoadedEvent(SsoExtension ssoExtension, AppModel app, Bundle options) {
        this.ssoExtension = ssoExtension;
        this.app = app;
        this.options = options;
    }

    public AppModel getApp() {
        return app;
    }

    public SsoExtension getSsoExtension() {
        return ssoExtension;
    }

    /**
     * This getter returns null when the two-argument constructor was used, so receivers must check
     * before reading keys.
     */
    public Bundle getOptions() {
        return options;
    }
}
