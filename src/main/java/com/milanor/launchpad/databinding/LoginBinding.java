/*
 * Binds a LoginViewModel to the login form, switching parts of it on and off and setting the
 * school-code hint and the password field's keyboard action. setViewModel registers the model in
 * observer slot 0, and onChangeViewModel turns each property event into its own dirty bit (1 model
 * replaced, 2 loading, 4 loginEnabled, 8 brandedApp, 16 ssoAvailable, 32 accounts, 64 full
 * invalidation). executeBindings snapshots and clears the bits, recomputes only the values whose
 * mask is hit, then pushes each into its views under that same mask. The hint has no property bit
 * of its own, so it is reread only on a new model, a BR._all event or a full invalidation.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;
import com.milanor.launchpad.ui.binding.adapter.EditTextBindingAdapter;
import com.milanor.launchpad.ui.binding.model.LoginViewModel;

public class LoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    // Maps view ids to their index in the bindings array.
    private static final SparseIntArray viewsWithIds;
    public final LinearLayout alternativeLoginsContainer;
    public final RecyclerView alternativeLoginList;
    public final ImageView logo;
    public final RecyclerView providerList;
    private final NestedScrollView rootScrollView;
    private final LinearLayout formContainer;
    private final TextView providerHeaderText;
    public final TextInputEditText passwordInput;
    public final Button privacyButton;
    public final ProgressBar progressBar;
    public final CheckBox rememberCheckBox;
    public final EditText schoolCodeField;
    public final LinearLayout credentialsContainer;
    public final EditText usernameField;
    private LoginViewModel viewModel;
    private long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();

        // Indexes 10 to 13 follow slots 0 to 9, which are filled from tagged views, giving the
        // 14-entry array; these four views are only referenced, never bound.
        viewsWithIds.put(R.id.logo, 10);
        viewsWithIds.put(R.id.username, 11);
        viewsWithIds.put(R.id.alternative_logins_container, 12);
        viewsWithIds.put(R.id.privacy, 13);
    }

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds);
        this.providerList = (RecyclerView) bindings[9];
        this.providerList.setTag(null);
        this.alternativeLoginsContainer = (LinearLayout) bindings[12];
        this.alternativeLoginList = (RecyclerView) bindings[7];
        this.alternativeLoginList.setTag(null);
        this.logo = (ImageView) bindings[10];
        this.rootScrollView = (NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.formContainer = (LinearLayout) bindings[4];
        this.formContainer.setTag(null);
        this.providerHeaderText = (TextView) bindings[8];
        this.providerHeaderText.setTag(null);
        this.passwordInput = (TextInputEditText) bindings[3];
        this.passwordInput.setTag(null);
        this.privacyButton = (Button) bindings[13];
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.rememberCheckBox = (CheckBox) bindings[6];
        this.rememberCheckBox.setTag(null);
        this.schoolCodeField = (EditText) bindings[5];
        this.schoolCodeField.setTag(null);
        this.credentialsContainer = (LinearLayout) bindings[2];
        this.credentialsContainer.setTag(null);
        this.usernameField = (EditText) bindings[11];
        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is part of every mask in executeBindings, so one pass refreshes all bound views.
            this.dirtyFlags = 64;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void setViewModel(LoginViewModel viewModel) {
        // Slot 0 is the only observed field; registering moves the listener off any earlier model.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 1L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((LoginViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LoginViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Each recognised property sets one bit and returns true so the base class schedules a rebind;
     * unknown ids return false.
     */
    private boolean onChangeViewModel(LoginViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 1L;
            }
            return true;
        } else if (fieldId == BR.loading) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 2;
            }
            return true;
        } else if (fieldId == BR.loginEnabled) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 4;
            }
            return true;
        } else if (fieldId == BR.brandedApp) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 8;
            }
            return true;
        } else if (fieldId == BR.ssoAvailable) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 16;
            }
            return true;
        } else if (fieldId == BR.accounts) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 32;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        int alternativeLoginVisibility = 0;
        int credentialsVisibility = 0;
        int providerVisibility = 0;
        int ssoRememberVisibility = 0;
        int progressVisibility = 0;
        int editorAction = 0;
        String hint = null;
        int formVisibility = 0;
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets events that arrive while views update schedule a fresh
            // pass.
            this.dirtyFlags = 0L;
        }

        LoginViewModel viewModel = this.viewModel;
        // 127 covers bits 1 to 64, so any pending change enters here.
        if ((dirtyFlags & 127L) != 0L) {

            // 65 = 64 | 1: no property event sets a bit here, so a hint change within the same
            // model shows only after BR._all, a new model or invalidateAll.
            if ((dirtyFlags & 65L) != 0L) {
                if (viewModel != null) {
                    hint = viewModel.getHint();
                }
            }
            // 81 = 64 | 16 | 1. When single sign-on is available the remember checkbox is removed
            // with GONE; a null model counts as unavailable and shows it.
            if ((dirtyFlags & 81L) != 0L) {

                boolean ssoAvailableActive = false;
                if (viewModel != null) {
                    ssoAvailableActive = viewModel.isSsoAvailable();
                }
                if ((dirtyFlags & 81L) != 0L) {
                    if (ssoAvailableActive) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }


                ssoRememberVisibility = ssoAvailableActive ? View.GONE : View.VISIBLE;
            }
            // 97 = 64 | 32 | 1; a null model counts as having no accounts.
            if ((dirtyFlags & 97L) != 0L) {

                boolean hasAccountActive = false;
                if (viewModel != null) {
                    hasAccountActive = viewModel.hasAccounts();
                }
                if ((dirtyFlags & 97L) != 0L) {
                    if (hasAccountActive) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }


                // The "Or sign in with" header shares this value, so it and the provider list show only
                // when accounts exist.
                providerVisibility = hasAccountActive ? View.VISIBLE : View.GONE;
            }
            // 73 = 64 | 8 | 1. A branded app shows the form container and gets IME_ACTION_NEXT on
            // the password field; otherwise the container is GONE and the action is
            // IME_ACTION_DONE.
            if ((dirtyFlags & 73L) != 0L) {

                boolean brandActive = false;
                if (viewModel != null) {
                    brandActive = viewModel.isBrandedApp();
                }
                if ((dirtyFlags & 73L) != 0L) {
                    if (brandActive) {
                        dirtyFlags |= 65536L | 1048576L;
                    } else {
                        dirtyFlags |= 32768L | 524288L;
                    }
                }


                // Branded apps move on from the password field rather than submit.
                editorAction = brandActive ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
                formVisibility = brandActive ? View.VISIBLE : View.GONE;
            }
            // 69 = 64 | 4 | 1; the credentials container shows only while login is enabled, and a
            // null model hides it.
            if ((dirtyFlags & 69L) != 0L) {

                boolean enabledActive = false;
                if (viewModel != null) {
                    enabledActive = viewModel.isLoginEnabled();
                }
                if ((dirtyFlags & 69L) != 0L) {
                    if (enabledActive) {
                        dirtyFlags |= 262144L;
                    } else {
                        dirtyFlags |= 131072L;
                    }
                }


                credentialsVisibility = enabledActive ? View.VISIBLE : View.GONE;
            }
            // 67 = 64 | 2 | 1. Loading swaps two views: with isLoading true the progress bar is
            // VISIBLE and the alternative login list GONE, and the reverse when false or when the
            // model is null.
            if ((dirtyFlags & 67L) != 0L) {

                boolean loadingActive = false;
                if (viewModel != null) {
                    loadingActive = viewModel.isLoading();
                }
                if ((dirtyFlags & 67L) != 0L) {
                    if (loadingActive) {
                        dirtyFlags |= 16384L | 256L;
                    } else {
                        dirtyFlags |= 8192L | 128L;
                    }
                }


                alternativeLoginVisibility = loadingActive ? View.GONE : View.VISIBLE;
                progressVisibility = loadingActive ? View.VISIBLE : View.GONE;
            }
        }
        // Each view update reuses its value's mask, so a lone BR.accounts event, giving flags 32,
        // touches only the provider list and its header.
        if ((dirtyFlags & 97L) != 0L) {
            this.providerList.setVisibility(providerVisibility);
            this.providerHeaderText.setVisibility(providerVisibility);
        }
        if ((dirtyFlags & 67L) != 0L) {
            this.alternativeLoginList.setVisibility(alternativeLoginVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 73L) != 0L) {
            this.formContainer.setVisibility(formVisibility);
            // The password field's action is set through the app's own adapter from the value
            // chosen by isBrandedApp.
            EditTextBindingAdapter.setImeOptions(this.passwordInput, editorAction);
        }
        if ((dirtyFlags & 81L) != 0L) {
            this.rememberCheckBox.setVisibility(ssoRememberVisibility);
        }
        if ((dirtyFlags & 65L) != 0L) {
            // A null view model clears the hint.
            this.schoolCodeField.setHint(hint);
        }
        if ((dirtyFlags & 69L) != 0L) {
            this.credentialsContainer.setVisibility(credentialsVisibility);
        }
    }

    public static LoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying the fragment_login layout tag is accepted; any other view throws.
        if (!"layout/fragment_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginBinding(bindingComponent, view);
    }

}
