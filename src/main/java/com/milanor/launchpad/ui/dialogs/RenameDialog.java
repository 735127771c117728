/*
 * Edits an existing name. The old name arrives through the arguments and is put into the inherited
 * text editor when the dialog is built. On a valid confirm, the new text is posted as a
 * RenameEvent and then the dialog closes. Validation and button wiring come from EditTextDialog.
 */
package com.milanor.launchpad.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.events.RenameEvent;
import com.milanor.launchpad.ui.dialogs.base.EditTextDialog;

import org.greenrobot.eventbus.EventBus;

public class RenameDialog extends EditTextDialog {

    public static RenameDialog newInstance(String oldName) {
        Bundle args = new Bundle();
        args.putString("name", oldName);

        RenameDialog dialog = new RenameDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass must build the dialog first because that is where editor is created;
        // calling setText before it would hit a null field.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        editor.setText(getArguments().getString("name"));
        return dialog;
    }

    @Override
    protected void onTextConfirmed(String text) {
        EventBus.getDefault().post(new RenameEvent(text));
        dismiss();
    }

    @Override
    protected String getHint() {
        return getString(R.string.apps_new_folder_name);
    }

    @Override
    protected String getConfirmText() {
        return getString(R.string.rename_opt);
    }

}
