package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.utils.manager.LoginConfigManager;

/**
 * This class provides UI accessible properties and actions for login UI related widgets.
 */
public class LoginViewModel extends BaseObservable
{
    private final LoginConfigManager configManager;

    /**
     * While this is true, isLoginEnabled and hasAccounts both return false.
     */
    private boolean loading;

    /**
     * Constructor.
     *
     * @param configManager
     *     Instance of {@link LoginConfigManager}.
     */
    public LoginViewModel(LoginConfigManager configManager)
    {
        this.configManager = configManager;
    }

    /**
     * @return the hint for the login input, empty when the application id matches the launchpad one.
     */
    public String getHint()
    {
        // The two literals differ, so this always returns the school code and never the empty
        // string.
        return "com.milanor.ausd.android".equals("com.milanor.launchpad.android")
                ? ""
                : configManager.getSchoolCode();
    }

    /**
     * @return {@code true} if no login is ongoing and the email field or UNIC login is enabled.
     */
    public boolean isLoginEnabled()
    {
        // The loading flag overrides the config, so login stays disabled during a request even
        // when it is otherwise allowed.
        return !loading && (configManager.isEmailFieldShown() || configManager.isUnicEnabled());
    }

    /**
     * @return {@code true} if the school code is shown or the application id matches the launchpad one.
     */
    public boolean isBrandedApp()
    {
        // The literal comparison is always false, so the result depends only on isSchoolCodeShown.
        return configManager.isSchoolCodeShown() || "com.milanor.ausd.android".equals("com.milanor.launchpad.android");
    }

    /**
     * @return the value of the remember password hidden flag of the login configuration.
     */
    public boolean isSsoAvailable()
    {
        return configManager.isRememberPasswordHidden();
    }

    /**
     * @return {@code true} if no login is ongoing and secondary login methods are available.
     */
    public boolean hasAccounts()
    {
        // This assumes getSecondaryLoginMethods never returns null.
        return !loading && configManager.getSecondaryLoginMethods().size() > 0;
    }

    /**
     * @return {@code true} if the user login process is ongoing.
     */
    public boolean isLoading()
    {
        return loading;
    }

    /**
     * Set the flag true if the user login process is ongoing, otherwise set it to false.
     *
     * @param loading
     *     {@code true} if the user login process is ongoing, otherwise set it to {@code false}.
     */
    public void setLoading(boolean loading)
    {
        // Each derived getter that reads loading needs its own notification, so these refreshes
        // must follow the assignment.
        this.loading = loading;
        notifyPropertyChanged(BR.loading);
        notifyPropertyChanged(BR.loginEnabled);
        notifyPropertyChanged(BR.accounts);
    }
}
