package com.milanor.launchpad.callback;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.login.UserDomainName;

import java.util.List;

/**
 * Login manager callback providing login process info
 */
public interface LoginManagerCallback {

    /**
     * Order of calls: onLoginStarted, then domains, then complete, error or logged in.
     */
    void onLoginStarted();

    void onError(VolleyError error);

    void onDomainsLoaded(List<UserDomainName> domainList);

    void onComplete();

    void onLoggedIn();
}
