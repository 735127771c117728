/*
 * Application that keeps a static handle to itself and builds the dependency component. It injects
 * its managers and then sets up crash reporting, analytics and cloud-drive managers at process
 * start. Drive managers are registered in CloudManagerFactory under Drive constants. The public
 * register methods can be called again later with real tokens. registerUserDrives needs the
 * injected requestQueue, downloadManager and filesConfigManager, so it only works after onCreate
 * has run injection.
 */
package com.milanor.launchpad;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.dependencies.ApplicationComponent;
import com.milanor.launchpad.dependencies.ApplicationModule;
import com.milanor.launchpad.dependencies.DaggerApplicationComponent;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.utils.manager.CloudDriveManager;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.milanor.launchpad.utils.manager.base.UserManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.flurry.android.FlurryAgent;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.business.dropbox.DropBoxAuthenticator;
import com.tallalio.cloud.integration.business.dropbox.DropBoxManager;
import com.tallalio.cloud.integration.business.google.GoogleCloudAuthenticator;
import com.tallalio.cloud.integration.business.google.GoogleCloudManager;
import com.tallalio.cloud.integration.business.onedrive.OneDriveAuthenticator;
import com.tallalio.cloud.integration.business.onedrive.OneDriveManager;

import io.fabric.sdk.android.Fabric;

public class LaunchpadApp extends Application {
  /**
   * Null until onCreate runs, so getInstance must not be relied on before the application is
   * created.
   */
  private static LaunchpadApp instance;

  private ApplicationComponent component;

  /**
   * Package-private so LaunchpadApp_MembersInjector can assign them directly during
   * component.inject(this).
   */
  RequestQueue requestQueue;
  DownloadManager downloadManager;
  UserManager userManager;

  FilesConfigManager filesConfigManager;

  public static LaunchpadApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Set first, so anything reached from the rest of onCreate can already use getInstance.
    instance = this;

    component = DaggerApplicationComponent.builder()
        .applicationModule(new ApplicationModule(this))
        .build();
    // Must come before initCloudManagers, which reads userManager, and through registerUserDrives
    // the other injected fields. Without it they are still null.
    component.inject(this);

    initCrashlytics();
    initFlurry();
    initCloudManagers();
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install runs in attachBaseContext, before onCreate, so that classes in secondary
    // dex files can load.
    MultiDex.install(this);
  }

  public ApplicationComponent getComponent() {
    return component;
  }

  private void initCrashlytics() {
    // Crashlytics is started through Fabric with its core explicitly enabled via disabled(false).
    Fabric.with(this, new Crashlytics.Builder()
        .core(new CrashlyticsCore.Builder()
            .disabled(false)
            .build())
        .build());
  }

  private void initFlurry() {
    // Flurry starts with its own logging off and without capturing uncaught exceptions.
    new FlurryAgent.Builder()
        .withLogEnabled(false)
        .withCaptureUncaughtExceptions(false)
        .build(this, "FLURRY_API_KEY");
  }

  /**
   * The three third-party drives are registered without tokens at every start. Only a user already
   * logged in also gets the two user drives and a files-config request.
   */
  private void initCloudManagers() {
    registerGoogleDrive(null, null);
    registerOneDrive(null);
    registerDropbox(null);

    if (userManager.isLoggedIn()) {
      registerUserDrives(userManager.getUser());
    }
  }

  /**
   * The cloud drives, each with the tokens of a drive connected before (LoginManager) or with the
   * ones stored on the device.
   */
  public void registerGoogleDrive(String accessToken, String refreshToken) {
    // The Google authenticator is built from the R.raw.client resource plus the given tokens, and
    // its manager is registered under Drive.GOOGLE_DRIVE.
    GoogleCloudAuthenticator authenticator = new GoogleCloudAuthenticator.Builder(this, R.raw.client)
        .setAccessToken(accessToken)
        .setRefreshToken(refreshToken)
        .build();
    CloudManagerFactory.register(Drive.GOOGLE_DRIVE, new GoogleCloudManager.Builder(authenticator)
        .build());
  }

  /**
   * OneDrive needs only the client id string resource and a refresh token; null is passed at
   * start-up.
   */
  public void registerOneDrive(String refreshToken) {
    OneDriveAuthenticator oneDriveAuthenticator = new OneDriveAuthenticator.Builder(
        this,
        getString(R.string.onedrive_app_client_id))
        .withRefreshToken(refreshToken)
        .build();
    CloudManagerFactory.register(Drive.ONE_DRIVE, new OneDriveManager.Builder(oneDriveAuthenticator)
        .build());
  }

  /**
   * Dropbox is configured from the app key and app name string resources plus an access token,
   * which is null at start-up.
   */
  public void registerDropbox(String accessToken) {
    DropBoxAuthenticator dropBoxAuthenticator = new DropBoxAuthenticator.Builder(this,
        getString(R.string.dropbox_app_key),
        getString(R.string.app_name))
        .setAccessToken(accessToken)
        .build();
    CloudManagerFactory.register(Drive.DROPBOX, new DropBoxManager.Builder(dropBoxAuthenticator)
        .build());
  }

  /**
   * Registers the user's own drives and refreshes the files config; called at start-up for a
   * remembered user and by LoginManager after each login.
   */
  public void registerUserDrives(User user) {
    // Drive with cloud files
    CloudManagerFactory.register(Drive.CLOUD_DRIVE, new CloudDriveManager(requestQueue, downloadManager, user, "cloud"));

    // Drive with local (network files)
    CloudManagerFactory.register(Drive.SCHOOL_NETWORK, new CloudDriveManager(requestQueue, downloadManager, user, "mapped"));

    // The config is requested only after both user drives are registered.
    filesConfigManager.requestConfig();
  }
}
