/*
 * Builds an AlertDialog from the dialog_login layout, with username and password fields that are
 * checked when the positive button is pressed. Only when both are non-empty does the click pass an
 * HttpAuthenticationDoneEvent with the two texts to EventBus.getDefault().post and close the
 * dialog. Otherwise the first empty field shows an error.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.events.HttpAuthenticationDoneEvent;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class LoginDialog extends BaseDialogFragment {

    /**
     * Set in onCreateDialog and read by validateInput and the click listener, so both may run only
     * after the dialog is built.
     */
    private EditText usernameField;
    private EditText passwordField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_login, null);

        usernameField = view.findViewById(R.id.login_username);
        passwordField = view.findViewById(R.id.login_password);

        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.login, null);

        final AlertDialog dialog = builder.create();

        // The click listener is set after showing so that the dialog stays open on invalid input
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // An AlertDialog's buttons exist only once it is shown, which is why the button is
                // looked up inside onShow.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateInput()) {
                            EventBus.getDefault().post(new HttpAuthenticationDoneEvent(usernameField.getText().toString(),
                                    passwordField.getText().toString()));
                            dismiss();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Checks the username first and stops there, so with both fields empty only the username gets
     * an error and the password is checked on the next press. It returns true only when neither
     * field is empty. TextUtils.isEmpty treats only zero-length text as empty, so input made only
     * of spaces passes.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(usernameField.getText())) {
            usernameField.setError(getString(R.string.login_user_name_mandatory));
            return false;
        } else if (TextUtils.isEmpty(passwordField.getText())) {
            passwordField.setError(getString(R.string.login_password_mandatory));
            return false;
        }

        return true;
    }
}
