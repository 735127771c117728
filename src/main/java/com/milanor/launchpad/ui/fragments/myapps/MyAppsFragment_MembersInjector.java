/*
 * Fills a MyAppsFragment's injected fields from four providers. The request queue and the login
 * manager are set through the base fragment's injector helpers. The history database and the apps
 * manager are assigned directly from their providers. Each provider's get runs once per
 * injectMembers call.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;
import com.milanor.launchpad.utils.manager.base.AppsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAppsFragment_MembersInjector implements MembersInjector<MyAppsFragment> {
    private final Provider<RequestQueue> requestQueueProvider;
    private final Provider<LoginManager> loginManagerProvider;
    private final Provider<HistoryDb> historyDbProvider;
    private final Provider<AppsManager> appsManagerProvider;

    public MyAppsFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider, Provider<AppsManager> appsManagerProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later when injectMembers uses it.
        assert requestQueueProvider != null;
        this.requestQueueProvider = requestQueueProvider;
        assert loginManagerProvider != null;
        this.loginManagerProvider = loginManagerProvider;
        assert historyDbProvider != null;
        this.historyDbProvider = historyDbProvider;
        assert appsManagerProvider != null;
        this.appsManagerProvider = appsManagerProvider;
    }

    @Override
    public void injectMembers(MyAppsFragment instance) {
        if (instance == null) {
            // Fails at once on a null target, before any provider is asked for a value.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fragment fields are filled first, then the fields declared on the fragment types
        // below it.
        BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
        BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
        instance.historyDb = historyDbProvider.get();
        instance.appsManager = appsManagerProvider.get();
    }

    /**
     * Static factory with the same effect as the constructor.
     */
    public static MembersInjector<MyAppsFragment> create(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider, Provider<AppsManager> appsManagerProvider) {
        return new MyAppsFragment_MembersInjector(requestQueueProvider, loginManagerProvider, historyDbProvider, appsManagerProvider);
    }
}
