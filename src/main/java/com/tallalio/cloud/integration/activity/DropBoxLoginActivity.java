/*
 * Runs the Dropbox SDK login screen and, when that screen is destroyed, posts an event on the
 * shared bus for the waiting authenticator.
 */
package com.tallalio.cloud.integration.activity;

import com.dropbox.core.android.AuthActivity;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.model.event.DropBoxAuthenticationEvent;

public class DropBoxLoginActivity extends AuthActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().post(new DropBoxAuthenticationEvent());
    }

}
