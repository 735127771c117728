/*
 * Dagger members injector that fills BaseFragment's requestQueue and loginManager fields from
 * providers. BaseFragment.onCreate reaches it through the application component. A new instance is
 * fetched from each provider at every injection.
 */
package com.milanor.launchpad.ui.fragments.base;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {

    private final Provider<RequestQueue> requestQueueProvider;
    private final Provider<LoginManager> loginManagerProvider;

    public BaseFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider,
                                        Provider<LoginManager> loginManagerProvider) {
        // Providers are checked for null only when assertions are enabled.
        assert requestQueueProvider != null;
        this.requestQueueProvider = requestQueueProvider;
        assert loginManagerProvider != null;
        this.loginManagerProvider = loginManagerProvider;
    }

    public static MembersInjector<BaseFragment> create(Provider<RequestQueue> requestQueueProvider,
                                                      Provider<LoginManager> loginManagerProvider) {
        return new BaseFragment_MembersInjector(requestQueueProvider, loginManagerProvider);
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        if (instance == null) {
            // A null instance fails at once instead of failing at the first field write.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.requestQueue = requestQueueProvider.get();
            instance.loginManager = loginManagerProvider.get();
        }
    }

    /**
     * Sets a single field and, unlike injectMembers, does not check for null.
     */
    public static void injectRequestQueue(
            BaseFragment instance, Provider<RequestQueue> requestQueueProvider) {
        instance.requestQueue = requestQueueProvider.get();
    }

    public static void injectLoginManager(
            BaseFragment instance, Provider<LoginManager> loginManagerProvider) {
        instance.loginManager = loginManagerProvider.get();
    }
}
