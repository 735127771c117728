/*
 * Serves as a base for dialogs that make network calls. It injects a Volley RequestQueue from the
 * application component in onCreate, binds ButterKnife views once the view exists, and turns
 * errors into short toasts. showError prefers the label taken from the parsed error and otherwise
 * falls back to a generic network message. Both toast paths do nothing once the fragment is no
 * longer added.
 */
package com.milanor.launchpad.ui.dialogs.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.model.ApiError;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Public so that the members injector can assign it; it stays null until onCreate has run.
     */
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until onViewCreated because the annotated views exist only after the view
        // has been inflated.
        ButterKnife.bind(this, view);
    }

    protected RequestQueue getRequestQueue() {
        return requestQueue;
    }

    protected void showError(VolleyError error) {
        ApiError errorData = ApiError.from(error);
        // A parsed error whose label is null or empty shows nothing, since showToast skips such
        // messages; only a null parse result falls back to the generic text.
        if (errorData != null) {
            showToast(errorData.getErrorLabel());
        } else {
            showToast(R.string.general_network_error);
        }
    }

    protected void showToast(String message) {
        // Empty or null messages are skipped, and nothing is shown once no longer added.
        if (message != null && !message.isEmpty() && isAdded()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int id) {
        // isAdded is checked before getString because resolving a resource through the fragment
        // needs it to be attached.
        if (isAdded()) {
            showToast(getString(id));
        }
    }
}
