/*
 * Runs the change-password screen. The username and school code come from fragment arguments, and
 * submit is enabled only while the new and confirm fields match. A submit shows a progress
 * indicator and asks the login manager to change the password. The result arrives on the main
 * thread as a PasswordChangeEvent or PasswordChangeErrorEvent, and each one dismisses the progress
 * indicator. EventBus registration spans onCreate to onDestroy.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.events.PasswordChangeErrorEvent;
import com.milanor.launchpad.model.events.PasswordChangeEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordFragment extends BaseFragment {

    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.submit)
    Button submit;

    private String username;
    private String schoolCode;

    /**
     * The username and school code go into arguments so they survive recreation of the fragment.
     */
    public static PasswordFragment newInstance(String username, String schoolCode) {
        Bundle args = new Bundle();
        args.putString("username", username);
        // The school code is stored under the key "domain", and onCreate reads the same two keys,
        // so a key renamed in one place must change in the other.
        args.putString("domain", schoolCode);

        PasswordFragment fragment = new PasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        username = getArguments().getString("username");
        schoolCode = getArguments().getString("domain");

        EventBus.getDefault().register(this);

        getLoginManager().resetState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both fields get their own watcher instance, but each compares the same two fields, so an
        // edit to either one re-evaluates submit.
        newPassword.addTextChangedListener(new PasswordWatcher());
        confirmPassword.addTextChangedListener(new PasswordWatcher());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                // The old password is sent as typed; only the new and confirm fields are checked
                // against each other, by the watcher.
                getLoginManager().changePassword(username, oldPassword.getText().toString(), newPassword.getText().toString(), schoolCode);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PasswordChangeEvent event) {
        dismissProgress();

        // A status of 1 counts as success and pops the back stack; any other status shows the
        // server's response text as a toast.
        if (event.getResponse().getStatus() == 1) {
            getFragmentManager().popBackStack();
            Toast.makeText(getContext(), R.string.change_password_complete, Toast.LENGTH_LONG).show();
        } else {
            showToast(event.getResponse().getResponse());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PasswordChangeErrorEvent event) {
        dismissProgress();
        // Transport failures go through the shared handleError after the progress indicator is
        // dismissed.
        handleError(event.getError());
    }

    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: "abc" against "ab" disables submit and "abc" against "abc" enables it; two
            // empty fields are also equal, so submit is enabled then too.
            submit.setEnabled(newPassword.getText().toString().equals(confirmPassword.getText().toString()));
        }
    }
}
