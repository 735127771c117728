/*
 * Serves as a base for dialogs that collect one line of text. It builds an alert around an
 * inflated editor and progress bar, validates the input on the confirm button, and hands valid
 * text to the subclass through onTextConfirmed. Subclasses supply the hint and the confirm label,
 * which are read while the dialog is being built. The buttons are looked up only once the dialog
 * is shown, so showProgress and hideProgress must not be called before then.
 */
package com.milanor.launchpad.ui.dialogs.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.milanor.ausd.android.R;

public abstract class EditTextDialog extends BaseDialogFragment {

    /**
     * Protected so that subclasses can prefill it after calling super.onCreateDialog; it stays
     * null until then.
     */
    protected EditText editor;
    private ProgressBar progressBar;

    /**
     * Captured in the show listener and null until the dialog has been shown, as is
     * negativeButton.
     */
    private Button positiveButton;
    private Button negativeButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Inflated without a parent because the AlertDialog hosts the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_editor, null);
        editor = view.findViewById(R.id.editor);
        editor.setHint(getHint());
        progressBar = view.findViewById(R.id.progress);

        builder.setView(view);
        // A null listener still creates the button; the negative button keeps the alert's default
        // click handling, while the confirm handler is replaced after the dialog is shown.
        builder.setPositiveButton(getConfirmText(), null);
        builder.setNegativeButton(R.string.apps_cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                // The click listener is replaced here so that invalid input does not close the dialog
                positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the input is invalid, the only result is the error on the field and
                        // the dialog stays open; on valid input the subclass decides when to
                        // dismiss.
                        if (isInputValid()) {
                            onTextConfirmed(editor.getText().toString());
                        }
                    }
                });

                negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            }
        });

        return dialog;
    }

    protected abstract String getHint();

    protected String getText() {
        return editor.getText().toString();
    }

    /**
     * Only emptiness is checked, so, for example, a string of spaces passes; subclasses can
     * override this to add rules.
     */
    protected boolean isInputValid() {
        boolean isValid = true;
        if (TextUtils.isEmpty(editor.getText())) {
            editor.setError(getString(R.string.field_mandatory));
            isValid = false;
        }

        return isValid;
    }

    protected abstract String getConfirmText();

    protected abstract void onTextConfirmed(String text);

    /**
     * The editor is made INVISIBLE rather than GONE so that its space is kept and the dialog does
     * not resize. Both buttons are disabled so that no second confirm or cancel can run while the
     * work is in progress.
     */
    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        editor.setVisibility(View.INVISIBLE);
        positiveButton.setEnabled(false);
        negativeButton.setEnabled(false);
    }

    protected void hideProgress() {
        // Reverses showProgress; the progress bar goes GONE rather than INVISIBLE.
        progressBar.setVisibility(View.GONE);
        editor.setVisibility(View.VISIBLE);
        positiveButton.setEnabled(true);
        negativeButton.setEnabled(true);
    }
}
