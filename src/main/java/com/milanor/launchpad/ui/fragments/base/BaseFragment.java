/*
 * Shared base for the app's fragments. In onCreate it injects the request queue and login manager
 * from the application component, and it logs each lifecycle step under the concrete class name.
 * It binds views and sends both pull-to-refresh and the refresh menu item to an overridable
 * refresh(). It also provides helpers for toasts, progress and the toolbar title through an
 * optional ToolbarDelegate host, and for fragment replacement and activity results. Volley errors
 * are turned into user messages or a forced logout.
 */
package com.milanor.launchpad.ui.fragments.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.callback.ToolbarDelegate;
import com.milanor.launchpad.model.ApiError;
import com.milanor.launchpad.utils.Logger;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.manager.LoginManager;

import javax.inject.Inject;

public class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by the members injector during onCreate and null before that; package-private so the
     * injector can assign it.
     */
    @Inject RequestQueue requestQueue;
    @Inject LoginManager loginManager;

    /**
     * Concrete subclass name, so each log line shows which fragment wrote it.
     */
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Null when the layout has no swipe_refresh_layout; every use checks for that.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set only when the host is a ToolbarDelegate; without one, the title and progress helpers do
     * nothing.
     */
    private ToolbarDelegate toolbarDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logInfo("Lifecycle", logTag + ".onCreate()");

        ((LaunchpadApp) getContext().getApplicationContext()).getComponent().inject(this);

        if (getContext() instanceof ToolbarDelegate) {
            // Checks getContext but casts getActivity; for an attached fragment both return the
            // host activity.
            toolbarDelegate = (ToolbarDelegate) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.logInfo("Lifecycle", logTag + ".onViewCreated()");

        ButterKnife.bind(this, view);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.logInfo("Lifecycle", logTag + ".onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.logInfo("Lifecycle", logTag + ".onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.logInfo("Lifecycle", logTag + ".onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.logInfo("Lifecycle", logTag + ".onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.logInfo("Lifecycle", logTag + ".onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.logInfo("Lifecycle", logTag + ".onDestroy()");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh_menu:
                refresh();
                break;
        }
        // Returns the superclass result, so the refresh item is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Subclasses override this to reload, and both the swipe gesture and the refresh menu item
     * land here.
     */
    public void refresh() {
        // Intentionally empty
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected RequestQueue getRequestQueue() {
        return requestQueue;
    }

    protected LoginManager getLoginManager() {
        return loginManager;
    }

    /**
     * A missing connection shows a fixed toast. Otherwise the error is parsed as an ApiError. A
     * 401 logs out and, if attached, opens login and finishes this activity. Other codes show the
     * error label, and an unparseable error shows a general network message.
     */
    protected void handleError(VolleyError error) {
        Logger.logInfo("Lifecycle", logTag + ".handleError()");
        if (error instanceof NoConnectionError) {
            showToastResource(R.string.no_internet);
        } else {
            ApiError apiError = ApiError.from(error);
            if (apiError != null) {
                if (apiError.getCode() == 401) {
                    loginManager.logout(true);
                    if (isAdded()) {
                        NavigationUtils.startLoginActivity(getActivity());
                        getActivity().finish();
                    }
                } else {
                    showToast(apiError.getErrorLabel());
                }
            } else {
                showToastResource(R.string.general_network_error);
            }
        }
    }

    protected void showProgress() {
        Logger.logInfo("Lifecycle", logTag + ".showProgress()");
        // Skips the toolbar spinner while the swipe indicator is already showing, so only one
        // progress indicator appears.
        if (refreshLayout == null || !refreshLayout.isRefreshing()) {
            if (toolbarDelegate != null) {
                toolbarDelegate.setProgressVisible(true);
            }
        }
    }

    protected void dismissProgress() {
        Logger.logInfo("Lifecycle", logTag + ".dismissProgress()");
        if (toolbarDelegate != null) {
            toolbarDelegate.setProgressVisible(false);
        }
        // Clears both indicators, whichever one was shown.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected void showToast(String message) {
        // A null or empty message, or a detached fragment, shows nothing.
        if (message != null && !message.isEmpty() && isAdded()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastResource(int resource) {
        if (isAdded()) {
            showToast(getString(resource));
        }
    }

    protected void setTitle(String title) {
        if (toolbarDelegate != null) {
            toolbarDelegate.setTitle(title);
        }
    }

    protected void setTitleResource(@StringRes int title) {
        // getString needs the fragment to be attached.
        if (!isDetached()) {
            setTitle(getString(title));
        }
    }

    protected String getTitle() {
        return toolbarDelegate != null ? toolbarDelegate.getToolbarTitle() : null;
    }

    protected void startTitleEditing() {
        if (getContext() instanceof ToolbarDelegate) {
            ((ToolbarDelegate) getContext()).startTitleEditing();
        }
    }

    protected void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added to the back stack, so Back returns to the previous fragment.
        transaction.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    protected void finishWithResult(int resultCode, Intent data) {
        // Without data only the result code is set.
        if (data != null) {
            getActivity().setResult(resultCode, data);
        } else {
            getActivity().setResult(resultCode);
        }
        getActivity().finish();
    }

    protected void setActivityResult(int resultCode, Intent data) {
        if (data != null) {
            getActivity().setResult(resultCode, data);
        } else {
            getActivity().setResult(resultCode);
        }
    }
}
