/*
 * Runs the login screen. It builds two lists of login methods from LoginConfigManager and sends
 * each selected method to the login manager or to another screen. Results come back through the
 * LoginManagerCallback methods, an activity result, and main-thread EventBus events, and each ends
 * in the main menu, an error, a domain dialog or PasswordFragment. The fragment registers as the
 * login manager's callback in onCreate and clears it in onDestroy, and registers it again before
 * the login types and event logins that need it. loginConfigManager must be injected before the
 * view model and adapters read it.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.FaceLoginActivity;
import com.milanor.launchpad.activity.login.LoginActivity;
import com.milanor.launchpad.activity.login.QrLoginActivity;
import com.milanor.launchpad.adapter.AlternativeLoginAdapter;
import com.milanor.launchpad.adapter.PrimaryLoginAdapter;
import com.milanor.launchpad.callback.LoginManagerCallback;
import com.milanor.launchpad.callback.OnLoginInteractionCallback;
import com.milanor.launchpad.databinding.LoginBinding;
import com.milanor.launchpad.http.ChangePasswordError;
import com.milanor.launchpad.model.events.AdfsAuthenticationEvent;
import com.milanor.launchpad.model.events.BarcodeDetectedEvent;
import com.milanor.launchpad.model.events.DomainSelectedEvent;
import com.milanor.launchpad.model.events.FaceDetectedEvent;
import com.milanor.launchpad.model.login.LoginType;
import com.milanor.launchpad.model.login.UserDomainName;
import com.milanor.launchpad.ui.binding.model.LoginViewModel;
import com.milanor.launchpad.ui.dialogs.DomainsNameDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.manager.LoginConfigManager;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment implements LoginManagerCallback, OnLoginInteractionCallback {

    // Request code for the ADFS login screen
    private static final int REQUEST_ADFS_LOGIN = 13;

    /**
     * Set only in onCreateView, so it is null before that; onViewCreated, attemptLogin,
     * validateInput and onError all read input fields through it.
     */
    private LoginBinding binding;
    /**
     * Created in onCreate so it exists before onCreateView binds it; its loading flag turns on in
     * onLoginStarted and, in this class, off only in onError.
     */
    private LoginViewModel viewModel;

    /**
     * Package-private so LoginFragment_MembersInjector can assign it; it is null until the inject
     * call in onCreate.
     */
    LoginConfigManager loginConfigManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);

        // Registering here and unregistering in onDestroy keeps the event handlers live while the
        // fragment exists, including while the QR, face or ADFS screens are in front.
        EventBus.getDefault().register(this);

        getLoginManager().setCallback(this);

        // Has to follow the inject call, because before it loginConfigManager is still null.
        viewModel = new LoginViewModel(loginConfigManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);

        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list named alternativeLoginList gets a vertical layout with dividers and is filled
        // with the primary login methods.
        binding.alternativeLoginList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        binding.alternativeLoginList.addItemDecoration(dividerItemDecoration);

        PrimaryLoginAdapter primaryLoginAdapter = new PrimaryLoginAdapter(getContext(), loginConfigManager.getPrimaryLoginMethods(), this);
        binding.alternativeLoginList.setAdapter(primaryLoginAdapter);

        // providerList shows the secondary methods in rows that wrap onto new lines, with space
        // spread around the items and each item aligned to the top of its row.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(com.google.android.flexbox.FlexDirection.ROW);
        layoutManager.setFlexWrap(com.google.android.flexbox.FlexWrap.WRAP);
        layoutManager.setJustifyContent(com.google.android.flexbox.JustifyContent.SPACE_AROUND);
        layoutManager.setAlignItems(com.google.android.flexbox.AlignItems.FLEX_START);
        binding.providerList.setLayoutManager(layoutManager);

        FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(getContext());
        itemDecoration.setOrientation(FlexboxItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        binding.providerList.addItemDecoration(itemDecoration);

        AlternativeLoginAdapter alternativeLoginAdapter = new AlternativeLoginAdapter(getContext(), loginConfigManager.getSecondaryLoginMethods(), this);
        binding.providerList.setAdapter(alternativeLoginAdapter);

        // One shared listener: Done on the password or the school code field runs a normal login.
        EditorActionListener editorActionListener = new EditorActionListener();
        binding.passwordInput.setOnEditorActionListener(editorActionListener);
        binding.schoolCodeField.setOnEditorActionListener(editorActionListener);

        // Initialises the login manager only on first creation; after recreation, such as a
        // rotation, savedInstanceState is non-null and the call is skipped.
        if (savedInstanceState == null) {
            getLoginManager().initialize();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Clearing the callback stops the login manager from reporting into a fragment whose views
        // are gone.
        getLoginManager().setCallback(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed ADFS result and any other request code are ignored, so the login
        // screen stays as it is.
        if (requestCode == REQUEST_ADFS_LOGIN && resultCode == Activity.RESULT_OK) {
            onLoggedIn();
        }
    }

    @Override
    public void onLoginTypeSelected(LoginType loginType) {
        // Taken back from the ADFS screen, which clears the callback when it closes.
        getLoginManager().setCallback(this);
        // NORMAL and UNIC both run the form login and differ only in asProvider (false or true).
        // ADFS reports back through onActivityResult. QR_CODE and FACE start screens without a
        // request code, and this fragment's barcode and face event handlers perform those logins.
        // A type with no case here does nothing.
        switch (loginType) {
            case NORMAL:
                attemptLogin(false);
                break;
            case ADFS:
                NavigationUtils.startLoginAdfsForResult(REQUEST_ADFS_LOGIN, this);
                break;
            case UNIC:
                attemptLogin(true);
                break;
            case QR_CODE:
                startActivity(new Intent(getContext(), QrLoginActivity.class));
                break;
            case FACE:
                startActivity(new Intent(getContext(), FaceLoginActivity.class));
                break;
            case GOOGLE:
                getLoginManager().loginWithGoogle(getActivity());
                break;
            case MICROSOFT:
                getLoginManager().loginWithOneDrive(getActivity());
                break;
        }
    }

    @Override
    public void onLoginStarted() {
        viewModel.setLoading(true);
    }

    @Override
    public void onComplete() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing LoginActivity in the task to the front
        // instead of stacking a new one.
        startActivity(new Intent(getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Override
    public void onDomainsLoaded(List<UserDomainName> userDomainNames) {
        // A copy of the list goes to the dialog; the chosen domain returns as a
        // DomainSelectedEvent and is handled by the handler below.
        DomainsNameDialog.newInstance(new ArrayList<>(userDomainNames)).show(getChildFragmentManager(), null);
    }

    @Override
    public void onLoggedIn() {
        // getActivity is null once the fragment is detached, and then the navigation is skipped.
        // Finishing the host keeps Back from returning to the login screen.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), MainMenuActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        viewModel.setLoading(false);
        // Saves preferences as false, false after any failure, replacing whatever the last login
        // attempt stored.
        getLoginManager().savePreferences(false, false);
        // A ChangePasswordError opens the change-password screen, prefilled with the typed
        // username; every other error goes to the shared handleError.
        if (error instanceof ChangePasswordError) {
            // The second argument fills PasswordFragment's schoolCode parameter with the text of
            // schoolCodeField.
            replaceFragment(PasswordFragment.newInstance(binding.usernameField.getText().toString(), binding.schoolCodeField.getText().toString()));
        } else {
            handleError(error);
        }
    }

    @OnClick
    protected void onPrivacyButtonClicked() {
        // @OnClick names no id here; LoginFragment_ViewBinding attaches this method to the
        // R.id.privacy view.
        NavigationUtils.startWebView(getString(R.string.privacy), "https://www.portal.example/privacy/", getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdfsAuthenticationEvent event) {
        // A successful ADFS event takes the same path as a successful ADFS activity result; a
        // failure only shows a toast.
        if (event.isSuccess()) {
            onLoggedIn();
        } else {
            showToastResource(R.string.invalid_cloud_user);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DomainSelectedEvent domainSelectedEvent) {
        getLoginManager().loginWithUserDomain(domainSelectedEvent.getDomainName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BarcodeDetectedEvent barcodeDetectedEvent) {
        // Sets this fragment as the callback again before the quick-card login, so its result
        // reaches this fragment.
        getLoginManager().setCallback(this);
        getLoginManager().loginWithQuickCard(barcodeDetectedEvent.getBarcode().displayValue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaceDetectedEvent faceDetectedEvent) {
        getLoginManager().setCallback(this);
        // Sends the captured image together with the configured tenant id.
        getLoginManager().loginWithFace(faceDetectedEvent.getImage(), loginConfigManager.getTenantId());
    }

    private void attemptLogin(boolean asProvider) {
        // Hides the keyboard even when validation fails, so the field error can be seen.
        hideKeyboard(binding.usernameField);

        // Nothing reaches the login manager unless both username and password are filled. The
        // remember checkbox and asProvider are saved through the object that login returns.
        if (validateInput()) {
            getLoginManager().login(
                    binding.usernameField.getText().toString(),
                    binding.passwordInput.getText().toString(),
                    binding.schoolCodeField.getText().toString(),
                    asProvider)
                    .savePreferences(binding.rememberCheckBox.isChecked(), asProvider);
        }
    }

    /**
     * Checks only username and passwordInput, one at a time, so at most one field shows an error;
     * schoolCodeField may be empty.
     */
    private boolean validateInput() {
        boolean isValid = false;

        // Example: username "anna" with an empty password skips the first branch and sets the
        // password error, so the method returns false.
        if (TextUtils.isEmpty(binding.usernameField.getText())) {
            binding.usernameField.setError(getString(R.string.login_user_name_mandatory));
        } else if (TextUtils.isEmpty(binding.passwordInput.getText())) {
            binding.passwordInput.setError(getString(R.string.login_password_mandatory));
        } else {
            isValid = true;
        }

        return isValid;
    }

    private final class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the Done action starts a login; any other action returns false so the system's
            // default handling runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onLoginTypeSelected(LoginType.NORMAL);
                return true;
            }
            return false;
        }
    }
}
