/*
 * Fills a HistoryActivity's injected fields from four Providers. The login and event managers go
 * through BaseActivity_MembersInjector, and historyDb and appDb are assigned directly from their
 * providers' get() results. create is a static factory that does the same as the constructor, and
 * injectMembers runs once per activity instance.
 */
package com.milanor.launchpad.activity.myapps;

import com.milanor.launchpad.activity.base.BaseActivity_MembersInjector;
import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.utils.manager.EventManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryActivity_MembersInjector implements MembersInjector<HistoryActivity> {
    private final Provider<LoginManager> loginManagerProvider;
    private final Provider<EventManager> eventManagerProvider;
    private final Provider<HistoryDb> historyDbProvider;
    private final Provider<AppDb> appDbProvider;

    public HistoryActivity_MembersInjector (
            Provider<LoginManager> loginManagerProvider,
            Provider<EventManager> eventManagerProvider,
            Provider<HistoryDb> historyDbProvider,
            Provider<AppDb> appDbProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null provider is stored,
        // and the failure shows up later as a NullPointerException in injectMembers.
        assert loginManagerProvider != null;
        this.loginManagerProvider = loginManagerProvider;
        assert eventManagerProvider != null;
        this.eventManagerProvider = eventManagerProvider;
        assert historyDbProvider != null;
        this.historyDbProvider = historyDbProvider;
        assert appDbProvider != null;
        this.appDbProvider = appDbProvider;
    }

    public static MembersInjector<HistoryActivity> create (
            Provider<LoginManager> loginManagerProvider,
            Provider<EventManager> eventManagerProvider,
            Provider<HistoryDb> historyDbProvider,
            Provider<AppDb> appDbProvider) {
        return new HistoryActivity_MembersInjector(loginManagerProvider, eventManagerProvider,
                historyDbProvider, appDbProvider);
    }

    @Override public void injectMembers (HistoryActivity instance) {
        // Fails at once with a clear message, instead of failing partway through the field
        // assignments.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are filled first, then this class's own. Each get() is called on every
        // injection, so the activity holds whatever instance the provider returns at that moment.
        BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider);
        BaseActivity_MembersInjector.injectEventManager(instance, eventManagerProvider);
        instance.historyDb = historyDbProvider.get();
        instance.appDb = appDbProvider.get();
    }
}
