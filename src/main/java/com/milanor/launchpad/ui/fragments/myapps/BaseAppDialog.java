/*
 * Shared dialog for entering an app's name, URL and icon. When the positive button is pressed, the
 * input is checked, the form is swapped for a progress bar, and the request built by the subclass
 * is queued. The icon is picked in SelectAppIconActivity, and its default URL counts as part of
 * the input. Subclasses provide the title and the request, can prefill the fields in bindViews,
 * and must call hideLoading when a response or error arrives.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.myapps.SelectAppIconActivity;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppIconModel;
import com.milanor.launchpad.ui.dialogs.MessageDialog;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment;
import com.squareup.picasso.Picasso;

abstract public class BaseAppDialog extends BaseDialogFragment implements View.OnClickListener {

    private View contentView;
    private ProgressBar progressBar;
    private EditText appNameInput;
    private EditText appUrlInput;
    private ImageView iconView;
    /**
     * Stays null until an icon is picked, so getDefaultIconUrl returns null and validation stops
     * at the icon check.
     */
    private AppIconModel iconModel = null;
    private Button positiveButton;
    private Button negativeButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_app, null);
        contentView = v.findViewById(R.id.content);
        progressBar = v.findViewById(R.id.progress);
        appNameInput = v.findViewById(R.id.app_name);
        appUrlInput = v.findViewById(R.id.app_url);
        iconView = v.findViewById(R.id.app_icon);
        v.findViewById(R.id.select_icon).setOnClickListener(this);

        // Hook for subclasses to prefill the fields; it does nothing here.
        bindViews(appNameInput, appUrlInput, iconView);

        builder.setView(v);
        builder.setPositiveButton(getTitleResId(), null);
        builder.setNegativeButton(R.string.apps_cancel, null);

        final AlertDialog dialog = builder.create();
        // The buttons are wired in onShow because they are created only when the dialog is shown;
        // until then positiveButton and negativeButton are null, so showLoading and hideLoading
        // must not run earlier. Handling the click on the button itself keeps the dialog open when
        // the input is invalid or a request is running.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When validation fails, the dialog stays open with the error shown and
                        // nothing is sent.
                        if (validateInput()) {
                            showLoading();
                            getRequestQueue().add(createRequest());
                        }
                    }
                });
                negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            }
        });
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 must match the request code used in onClick. Cancelled or empty results leave any
        // earlier icon in place.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            iconModel = data.getParcelableExtra(AppIconModel.ICON_MODEL_KEY);
            // The preview uses the high-resolution URL, while the request uses the default URL.
            Picasso.with(getActivity()).load(iconModel.getHighUrl())
                    .into(iconView);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_icon:
                startActivityForResult(new Intent(getActivity(), SelectAppIconActivity.class),
                        1001);
                break;
        }
    }

    abstract protected ApiRequest createRequest();

    void bindViews(EditText appNameInput, EditText appUrlInput, ImageView iconView) {

    }

    protected String getAppName() {
        return appNameInput.getText().toString();
    }

    protected String getAppUrl() {
        return appUrlInput.getText().toString();
    }

    protected String getDefaultIconUrl() {
        return iconModel != null ? iconModel.getDefaultUrl() : null;
    }

    abstract protected int getTitleResId();

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the form's space, so the dialog does not shrink while
        // loading. Both buttons are disabled so the request cannot be sent twice or the dialog
        // cancelled mid-request.
        contentView.setVisibility(View.INVISIBLE);
        positiveButton.setEnabled(false);
        negativeButton.setEnabled(false);
    }

    void hideLoading() {
        progressBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        positiveButton.setEnabled(true);
        negativeButton.setEnabled(true);
    }

    /**
     * Checks stop at the first failure, so only one error shows at a time: with an empty name and
     * an empty URL, only the name field is flagged.
     */
    private boolean validateInput() {
        boolean valid = false;

        if (TextUtils.isEmpty(getAppName())) {
            appNameInput.setError(getString(R.string.create_app_name_mandatory));
        } else if (TextUtils.isEmpty(getAppUrl())) {
            appUrlInput.setError(getString(R.string.create_app_url_mandatory));
        } else if (!URLUtil.isValidUrl(getAppUrl())) {
            appUrlInput.setError(getString(R.string.create_app_invalid_url));
        } else if (TextUtils.isEmpty(getDefaultIconUrl())) {
            MessageDialog.fromResources(getActivity(), R.string.error_text, R.string.create_app_invalid_icon)
                    .show(getChildFragmentManager(), null);
        } else {
            valid = true;
        }

        return valid;
    }
}
