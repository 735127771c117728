/*
 * Shows a simple alert with a title, a message and an OK button, optionally with a Cancel button
 * as well. The text is resolved from resource ids in fromResources, stored as fragment arguments,
 * and read back in onCreate before onCreateDialog builds the alert from those fields. The OK
 * button first dismisses the dialog and then forwards the click to positiveListener when one is
 * set.
 */
package com.milanor.launchpad.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.milanor.ausd.android.R;

public class MessageDialog extends DialogFragment {

    private String title;
    private String message;
    /**
     * Read from the arguments with a default of false, so the Cancel button appears only when the
     * bundle carries that flag as true.
     */
    private boolean withCancelButton;
    private DialogInterface.OnClickListener positiveListener;

    /**
     * Private, so callers go through fromResources; the strings are put into the arguments bundle
     * so they survive fragment recreation.
     */
    private static MessageDialog newInstance(String title, String message) {
        MessageDialog dialog = new MessageDialog();

        Bundle args = new Bundle();
        args.putString("title.key", title);
        args.putString("message.key", message);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Both resource ids are resolved at once with the given context, so the dialog stores plain
     * strings and needs no resource lookup to rebuild its text.
     */
    public static MessageDialog fromResources(Context context, int titleResId, int messageResId) {
        String title = context.getString(titleResId);
        String message = context.getString(messageResId);
        return newInstance(title, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("title.key");
        message = getArguments().getString("message.key");
        withCancelButton = getArguments().getBoolean("with.cancel.button.key", false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only a null title falls back to the generic alert label; an empty string is used as
        // given.
        builder.setTitle(title == null ? getString(R.string.alert_text) : title);
        builder.setMessage(message);

        if (withCancelButton) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing through the fragment also removes it from its fragment manager.
                    dismiss();
                }
            });
        }

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs, so the listener is called
                // while the dialog is already closing.
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, which);
                }
            }
        });

        return builder.create();
    }

}
