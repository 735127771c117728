/*
 * Confirms a logout with a yes/no alert; on yes it signs out through the injected LoginManager,
 * opens the login screen and finishes the hosting activity. The manager is filled in by the
 * application component during onCreate, so it can only be used after that call.
 */
package com.milanor.launchpad.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.manager.LoginManager;

public class LogoutDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Package-private rather than private so that the members injector in the same package can
     * assign it.
     */
    LoginManager loginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getContext().getApplicationContext()).getComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.logout_confirmation);
        builder.setPositiveButton(R.string.yes, this);
        builder.setNegativeButton(R.string.no, this);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Sign-out comes first, then the login screen is started, then the current
                // activity is finished so that it is removed from the back stack.
                loginManager.signOut();

                NavigationUtils.startLoginActivity(getActivity());
                getActivity().finish();
                break;
        }
    }
}
