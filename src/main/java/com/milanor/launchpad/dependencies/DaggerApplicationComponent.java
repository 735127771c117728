/*
 * Implements ApplicationComponent by building, once per component, a graph of Dagger providers and
 * members injectors from an ApplicationModule. The constructor runs initialize, which creates the
 * providers in dependency order and wraps each one in DoubleCheck. Each dependency is therefore
 * created on first use and then reused by every injector of this component. Each inject method
 * hands its argument to the matching injector, which reads from those shared providers. The
 * Builder is the only way to create an instance, and it insists on an ApplicationModule, because
 * the Context it supplies is the root of the database and network branches.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.LaunchpadApp_MembersInjector;
import com.milanor.launchpad.SplashActivity;
import com.milanor.launchpad.SplashActivity_MembersInjector;
import com.milanor.launchpad.activity.AvatarListActivity;
import com.milanor.launchpad.activity.AvatarListActivity_MembersInjector;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.activity.base.BaseActivity_MembersInjector;
import com.milanor.launchpad.activity.myapps.HistoryActivity;
import com.milanor.launchpad.activity.myapps.HistoryActivity_MembersInjector;
import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.ui.dialogs.LogoutDialog;
import com.milanor.launchpad.ui.dialogs.LogoutDialog_MembersInjector;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.application.BaseApplicationFragment;
import com.milanor.launchpad.ui.fragments.application.BaseApplicationFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.classes.BaseMessagesFragment;
import com.milanor.launchpad.ui.fragments.classes.BaseMessagesFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.login.LoginAdfsFragment;
import com.milanor.launchpad.ui.fragments.login.LoginAdfsFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.login.LoginFragment;
import com.milanor.launchpad.ui.fragments.login.LoginFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myfiles.ManageServicesFragment;
import com.milanor.launchpad.ui.fragments.myfiles.ManageServicesFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myfiles.MyFilesFragment;
import com.milanor.launchpad.ui.fragments.myfiles.MyFilesFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.milanor.launchpad.utils.manager.EventManager;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.milanor.launchpad.utils.manager.LoginConfigManager;
import com.milanor.launchpad.utils.manager.LoginManager;
import com.milanor.launchpad.utils.manager.base.AppsManager;
import com.milanor.launchpad.utils.manager.base.UserManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Root provider: the database helper, request queue and config managers are all built from this
   * Context.
   */
  private Provider<Context> contextProvider;

  /**
   * The DbHelper from this provider backs all three database providers below.
   */
  private Provider<DbHelper> dbHelperProvider;

  private Provider<UserDb> userDbProvider;

  /**
   * Built from userDbProvider and passed to the request queue, the app, the splash screen and
   * several fragments.
   */
  private Provider<UserManager> userManagerProvider;

  /**
   * Needs both Context and UserManager, and is handed to nearly every fragment injector.
   */
  private Provider<RequestQueue> requestQueueProvider;

  private Provider<AppsManager> appsManagerProvider;

  private Provider<DownloadManager> downloadManagerProvider;

  private Provider<FilesConfigManager> filesConfigManagerProvider;

  /**
   * Shared by the history screen, several fragments and LoginManager.
   */
  private Provider<HistoryDb> historyDbProvider;

  /**
   * Depends on seven other providers and is passed to most screen injectors.
   */
  private Provider<LoginManager> loginManagerProvider;

  private Provider<EventManager> eventManagerProvider;

  private Provider<AppDb> appDbProvider;

  private Provider<LoginConfigManager> loginConfigManagerProvider;

  /**
   * Members injectors, one for each inject overload, each holding only the providers its target
   * class needs.
   */
  private MembersInjector<LaunchpadApp> launchpadAppMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<AvatarListActivity> avatarListActivityMembersInjector;

  private MembersInjector<HistoryActivity> historyActivityMembersInjector;

  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private MembersInjector<LoginAdfsFragment> loginAdfsFragmentMembersInjector;

  private MembersInjector<NavigationDrawerFragment> navigationDrawerFragmentMembersInjector;

  private MembersInjector<MyAppsFragment> myAppsFragmentMembersInjector;

  private MembersInjector<MyFilesFragment> myFilesFragmentMembersInjector;

  private MembersInjector<ManageServicesFragment> manageServicesFragmentMembersInjector;

  private MembersInjector<HistoryFragment> historyFragmentMembersInjector;

  private MembersInjector<FolderFragment> folderFragmentMembersInjector;

  private MembersInjector<AppsFragment> appsFragmentMembersInjector;

  private MembersInjector<BaseMessagesFragment> baseMessagesFragmentMembersInjector;

  private MembersInjector<LogoutDialog> logoutDialogMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;

  private MembersInjector<BaseApplicationFragment> baseApplicationFragmentMembersInjector;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked the module.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starts a fresh Builder; every component built has its own DoubleCheck instances, so two
   * components do not share singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Context is set up first because later providers take it as input; each DoubleCheck keeps the
    // first value its factory returns and returns it on every later get.
    this.contextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    // With the DoubleCheck wrapper, each get returns the same helper; without it, the factory
    // would be asked again on every injection.
    this.dbHelperProvider = DoubleCheck.provider(DbModule_ProvideDbHelperFactory.create(contextProvider));

    // The user store shares the one DbHelper and must exist before userManagerProvider, which
    // takes it as input.
    this.userDbProvider = DoubleCheck.provider(DbModule_ProvideUserDbFactory.create(dbHelperProvider));

    this.userManagerProvider =
        DoubleCheck.provider(ManagersModule_ProvideUserManagerFactory.create(userDbProvider));

    // The request queue takes both Context and UserManager, so it can only be built after both of
    // them.
    this.requestQueueProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRequestQueueFactory.create(contextProvider, userManagerProvider));

    // The download manager factory takes no inputs.
    this.downloadManagerProvider =
        DoubleCheck.provider(ManagersModule_ProvideDownloadFileManagerFactory.create());

    // The files config manager uses Context and the shared request queue.
    this.filesConfigManagerProvider =
        DoubleCheck.provider(
            ManagersModule_ProvidesFilesConfigManagerFactory.create(contextProvider, requestQueueProvider));

    // The app injector is set up once its four providers exist; because these are the cached
    // providers, the app and later screens receive the same instances.
    this.launchpadAppMembersInjector =
        LaunchpadApp_MembersInjector.create(
            requestQueueProvider,
            downloadManagerProvider,
            userManagerProvider,
            filesConfigManagerProvider);

    // The app and history stores also reuse dbHelperProvider, so all three stores write through
    // one helper.
    this.appDbProvider = DoubleCheck.provider(DbModule_ProvideAppDbFactory.create(dbHelperProvider));

    // AppsManager is built on top of the app store.
    this.appsManagerProvider = DoubleCheck.provider(ManagersModule_ProvideAppManagerFactory.create(appDbProvider));

    this.historyDbProvider = DoubleCheck.provider(DbModule_ProvideHistoryDbFactory.create(dbHelperProvider));

    // LoginManager is built only after all seven of its inputs are ready; most injectors set up
    // below depend on it.
    this.loginManagerProvider =
        DoubleCheck.provider(
            ManagersModule_ProvidesLoginManagerFactory.create(
                contextProvider,
                requestQueueProvider,
                downloadManagerProvider,
                userManagerProvider,
                appsManagerProvider,
                filesConfigManagerProvider,
                historyDbProvider));

    // EventManager takes no inputs.
    this.eventManagerProvider =
        DoubleCheck.provider(ManagersModule_ProvidesEventManagerFactory.create());

    // Uses the same Context and request queue as the files config manager.
    this.loginConfigManagerProvider =
        DoubleCheck.provider(
            ManagersModule_ProvidesLoginConfigManagerFactory.create(contextProvider, requestQueueProvider));

    // From here on only members injectors are built; they receive providers rather than objects,
    // so nothing is created until an injected field is first filled.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            loginManagerProvider,
            eventManagerProvider,
            userManagerProvider,
            loginConfigManagerProvider);

    this.avatarListActivityMembersInjector =
        AvatarListActivity_MembersInjector.create(
            loginManagerProvider,
            eventManagerProvider,
            requestQueueProvider);

    // HistoryActivity receives both the history and app stores directly, alongside the login and
    // event managers.
    this.historyActivityMembersInjector =
        HistoryActivity_MembersInjector.create(
            loginManagerProvider, eventManagerProvider, historyDbProvider, appDbProvider);

    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, loginConfigManagerProvider);

    this.loginAdfsFragmentMembersInjector =
        LoginAdfsFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, loginConfigManagerProvider);

    this.navigationDrawerFragmentMembersInjector =
        NavigationDrawerFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, userManagerProvider);

    // MyAppsFragment and FolderFragment get the same four providers.
    this.myAppsFragmentMembersInjector =
        MyAppsFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, historyDbProvider, appsManagerProvider);

    this.myFilesFragmentMembersInjector =
        MyFilesFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, filesConfigManagerProvider);

    this.manageServicesFragmentMembersInjector =
        ManageServicesFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, filesConfigManagerProvider);

    // HistoryFragment and AppsFragment get the same three providers.
    this.historyFragmentMembersInjector =
        HistoryFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, historyDbProvider);

    this.folderFragmentMembersInjector =
        FolderFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, historyDbProvider, appsManagerProvider);

    this.appsFragmentMembersInjector =
        AppsFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, historyDbProvider);

    this.baseMessagesFragmentMembersInjector =
        BaseMessagesFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, userManagerProvider);

    // LogoutDialog needs only LoginManager.
    this.logoutDialogMembersInjector = LogoutDialog_MembersInjector.create(loginManagerProvider);

    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(requestQueueProvider, loginManagerProvider);

    // BaseDialogFragment needs only the request queue.
    this.baseDialogFragmentMembersInjector =
        BaseDialogFragment_MembersInjector.create(requestQueueProvider);

    // Of all the injectors, only this one receives userDbProvider directly instead of going
    // through UserManager.
    this.baseApplicationFragmentMembersInjector =
        BaseApplicationFragment_MembersInjector.create(
            requestQueueProvider, loginManagerProvider, historyDbProvider, userDbProvider);

    // BaseActivity receives the login and event managers.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(loginManagerProvider, eventManagerProvider);
  }

  /**
   * Each inject override delegates to an injector fixed at construction; calling inject again
   * refills the fields from the same cached instances.
   */
  @Override
  public void inject(LaunchpadApp launchpadApp) {
    launchpadAppMembersInjector.injectMembers(launchpadApp);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(AvatarListActivity avatarListActivity) {
    avatarListActivityMembersInjector.injectMembers(avatarListActivity);
  }

  @Override
  public void inject(HistoryActivity historyActivity) {
    historyActivityMembersInjector.injectMembers(historyActivity);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentMembersInjector.injectMembers(loginFragment);
  }

  @Override
  public void inject(LoginAdfsFragment loginAdfsFragment) {
    loginAdfsFragmentMembersInjector.injectMembers(loginAdfsFragment);
  }

  @Override
  public void inject(NavigationDrawerFragment navigationDrawerFragment) {
    navigationDrawerFragmentMembersInjector.injectMembers(navigationDrawerFragment);
  }

  @Override
  public void inject(MyAppsFragment myAppsFragment) {
    myAppsFragmentMembersInjector.injectMembers(myAppsFragment);
  }

  @Override
  public void inject(MyFilesFragment myFilesFragment) {
    myFilesFragmentMembersInjector.injectMembers(myFilesFragment);
  }

  @Override
  public void inject(ManageServicesFragment manageServicesFragment) {
    manageServicesFragmentMembersInjector.injectMembers(manageServicesFragment);
  }

  @Override
  public void inject(HistoryFragment historyFragment) {
    historyFragmentMembersInjector.injectMembers(historyFragment);
  }

  @Override
  public void inject(FolderFragment folderFragment) {
    folderFragmentMembersInjector.injectMembers(folderFragment);
  }

  @Override
  public void inject(AppsFragment appsFragment) {
    appsFragmentMembersInjector.injectMembers(appsFragment);
  }

  @Override
  public void inject(BaseMessagesFragment baseMessagesFragment) {
    baseMessagesFragmentMembersInjector.injectMembers(baseMessagesFragment);
  }

  @Override
  public void inject(LogoutDialog logoutDialog) {
    logoutDialogMembersInjector.injectMembers(logoutDialog);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(BaseDialogFragment baseDialogFragment) {
    baseDialogFragmentMembersInjector.injectMembers(baseDialogFragment);
  }

  @Override
  public void inject(BaseApplicationFragment baseApplicationFragment) {
    baseApplicationFragmentMembersInjector.injectMembers(baseApplicationFragment);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  /**
   * applicationModule must be called before build; there is no default module.
   */
  public static final class Builder {
    /**
     * Stays null until applicationModule is called with a module.
     */
    private ApplicationModule applicationModule;

    private Builder() {
    }
    
    public ApplicationComponent build() {
      // The message uses the canonical class name, for example
      // com.milanor.launchpad.dependencies.ApplicationModule must be set.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Passing the builder lets initialize read the module that was just checked.
      return new DaggerApplicationComponent(this);
    }
    
    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull rejects a null argument here, so a null module fails at this call rather than
      // later in build; returning this allows chaining.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
