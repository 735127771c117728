package com.milanor.launchpad.callback;

import android.view.View;

import com.milanor.launchpad.model.apps.AppModel;

/**
 * Interface for handling interaction with apps list
 */
public interface OnAppInteractionCallback {

    void onAppClick(View view, AppModel appModel);

    /**
     * Returns true when the long press is consumed.
     */
    boolean onAppLongClick(AppModel appModel);
}
