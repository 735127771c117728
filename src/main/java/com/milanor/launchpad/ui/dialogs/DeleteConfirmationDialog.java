/*
 * Asks the user to confirm a deletion with a yes/no alert and, only on yes, posts the choice on
 * the default EventBus. The caller's bundle and the fragment tag travel with the event, so the
 * code that showed the dialog can tell which item and which request the confirmation belongs to.
 */
package com.milanor.launchpad.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.events.DeleteConfirmationEvent;

import org.greenrobot.eventbus.EventBus;

public class DeleteConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * The bundle is kept as fragment arguments rather than in a field, so it survives recreation
     * of the fragment and is handed back as the event's payload.
     */
    public static DeleteConfirmationDialog newInstance(Bundle bundle) {
        DeleteConfirmationDialog dialog = new DeleteConfirmationDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.delete_confirmation);
        builder.setPositiveButton(R.string.yes, this);
        builder.setNegativeButton(R.string.no, this);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button has no case: the alert closes itself and nothing is posted.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                EventBus.getDefault().post(new DeleteConfirmationEvent(this.getTag(), this.getArguments()));
                break;
        }
    }
}
