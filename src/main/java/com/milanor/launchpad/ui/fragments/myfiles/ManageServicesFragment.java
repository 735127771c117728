/*
 * Settings screen listing the cloud drives that the files configuration enables, each toggled
 * through ManageServicesCallback. Switching a drive on runs that drive's interactive
 * authentication; any tokens it yields are sent to the server with a PUT. Switching it off sends a
 * DELETE for that drive and, once the server accepts, logs the local cloud manager out. The
 * adapter is built in onCreate right after injection, because getAvailableDrives reads the
 * injected FilesConfigManager. Every asynchronous callback holds the fragment only through a
 * WeakReference and skips UI work once it has been collected.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.myfiles.ManageServicesActivity;
import com.milanor.launchpad.adapter.ManageServicesAdapter;
import com.milanor.launchpad.callback.ManageServicesCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.DeviceUtils;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ManageServicesFragment extends BaseFragment implements ManageServicesCallback {

    /**
     * Package-private so the members injector can assign it; it must be set before
     * getAvailableDrives runs.
     */
    FilesConfigManager filesConfigManager;

    /**
     * Built in onCreate and attached to the list in onViewCreated; notifyDataSetChanged is called
     * on it after toggles and authentication so the switches redraw.
     */
    private ManageServicesAdapter servicesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
        // Injection on the line above must come first, since the adapter's drive list is filtered
        // through filesConfigManager.
        servicesAdapter = new ManageServicesAdapter(getActivity(), getAvailableDrives(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.manage_services_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_services, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(android.R.id.list);
        listView.setAdapter(servicesAdapter);
    }

    /**
     * Without network nothing is attempted; the adapter is still refreshed so the list redraws
     * after the user's tap.
     */
    @Override
    public void onServiceChanged(Drive drive, boolean enabled, int status) {
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            showNoInternetError();
            servicesAdapter.notifyDataSetChanged();
            return;
        }
        if (enabled) {
            CloudManagerFactory.get(drive).authenticate(
                    getActivity(), new DriveAuthenticationCallback(this, drive, getRequestQueue()));
        } else {
            // Each supported drive has its own DELETE call; a drive outside these three is left as
            // it is.
            if (drive == Drive.DROPBOX) {
                disconnectDropbox();
            } else if (drive == Drive.ONE_DRIVE) {
                disconnectOneDrive();
            } else if (drive == Drive.GOOGLE_DRIVE) {
                disconnectGoogleDrive();
            }
        }
    }

    /**
     * A drive may be switched off only while its cloud manager reports it authenticated; status
     * does not affect the answer.
     */
    @Override
    public boolean canDisable(Drive drive, int status) {
        return CloudManagerFactory.get(drive).isAuthenticated();
    }

    /**
     * Static with a weak fragment reference, so a pending sign-in does not keep a destroyed
     * fragment alive; the drive and request queue are captured when authentication starts so the
     * token PUT can be queued later.
     */
    private static class DriveAuthenticationCallback implements AuthenticationCallback {

        private final WeakReference<ManageServicesFragment> fragmentRef;

        private final Drive drive;
        private final RequestQueue requestQueue;

        private DriveAuthenticationCallback(ManageServicesFragment fragment,
                                            Drive drive, RequestQueue requestQueue) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.drive = drive;
            this.requestQueue = requestQueue;
        }

        /**
         * Authentication finished without tokens, so only the list is redrawn and no server call
         * is made.
         */
        @Override
        public void onAuthenticationEndedWithoutTokens() {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.servicesAdapter.notifyDataSetChanged();
            }
        }

        /** A refused or cancelled sign-in redraws the list, so the switch falls back to OFF. */
        @Override
        public void onAuthenticationFailed() {
            onAuthenticationEndedWithoutTokens();
        }

        /**
         * For Drive.GOOGLE_DRIVE it first brings an existing ManageServicesActivity to the front
         * rather than creating a new one. The progress shown here is dismissed by the matching
         * put-token listener on success or error.
         */
        @Override
        public void onAuthenticatedWithTokens(String... tokens) {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (drive == Drive.GOOGLE_DRIVE) {
                    Intent intent = new Intent(fragment.getContext(), ManageServicesActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    fragment.startActivity(intent);
                }
                fragment.servicesAdapter.notifyDataSetChanged();
                fragment.showProgress();
                if (drive == Drive.DROPBOX) {
                    putDropboxToken(fragment, tokens);
                } else if (drive == Drive.ONE_DRIVE) {
                    putOneDriveToken(fragment, tokens);
                } else if (drive == Drive.GOOGLE_DRIVE) {
                    putGoogleToken(fragment, tokens);
                }
            }
        }

        /**
         * Expects the id, access and refresh tokens, tokens[1] sent as access token and tokens[2]
         * as refresh token; a shorter array throws ArrayIndexOutOfBoundsException.
         */
        private void putGoogleToken(ManageServicesFragment fragment, String... tokens) {
            ApiRequest request = new ApiRequest(
                    Request.Method.PUT,
                    "https://api.portal.example/auth/android/google",
                    new GooglePutTokenListener(fragment))
                    .addHeader("accesstoken", tokens[1])
                    .addHeader("refreshtoken", tokens[2])
                    .addHeader("googleid", "0")
                    .enableAuthToken();
            requestQueue.add(request);
        }

        /**
         * Only tokens[0] is sent for this drive.
         */
        private void putDropboxToken(ManageServicesFragment fragment, String... tokens) {
            ApiRequest request = new ApiRequest(
                    Request.Method.PUT,
                    "https://api.portal.example/auth/android/dropbox",
                    new DropboxPutTokenListener(fragment))
                    .addHeader("accesstoken", tokens[0])
                    .addHeader("dropboxid", "0")
                    .enableAuthToken();
            requestQueue.add(request);
        }

        /**
         * Sends tokens[0] under the liveid header and tokens[1] as refresh token, so it also needs
         * at least two tokens.
         */
        private void putOneDriveToken(ManageServicesFragment fragment, String... tokens) {
            ApiRequest request = new ApiRequest(
                    Request.Method.PUT,
                    "https://api.portal.example/auth/android/skydrive",
                    new OneDrivePutTokenListener(fragment))
                    .addHeader("liveid", tokens[0])
                    .addHeader("refreshtoken", tokens[1])
                    .enableAuthToken();
            requestQueue.add(request);
        }
    }

    private void showNoInternetError() {
        showToastResource(R.string.no_internet_connection);
    }

    /**
     * Keeps the manageable drives, in Drive.getManageServices order, that the files configuration
     * enables. Unlike the list on the files screen it does not require authentication, so
     * unconnected drives still appear and can be switched on.
     */
    private List<Drive> getAvailableDrives() {
        List<Drive> result = new ArrayList<>();

        for (Drive drive : Drive.getManageServices()) {
            if (filesConfigManager.isDriveEnabled(drive)) {
                result.add(drive);
            }
        }

        return result;
    }

    /**
     * Progress shown here is dismissed by DeleteTokenListener on either outcome.
     */
    private void disconnectGoogleDrive() {
        showProgress();
        ApiRequest request = new ApiRequest(
                Request.Method.DELETE,
                "https://api.portal.example/auth/android/google",
                new DeleteTokenListener(this, Drive.GOOGLE_DRIVE));
        getRequestQueue().add(request.enableAuthToken());
    }

    private void disconnectDropbox() {
        showProgress();
        ApiRequest request = new ApiRequest(
                Request.Method.DELETE,
                "https://api.portal.example/auth/android/dropbox",
                new DeleteTokenListener(this, Drive.DROPBOX));
        getRequestQueue().add(request.enableAuthToken());
    }

    private void disconnectOneDrive() {
        showProgress();
        ApiRequest request = new ApiRequest(
                Request.Method.DELETE,
                "https://api.portal.example/auth/android/skydrive",
                new DeleteTokenListener(this, Drive.ONE_DRIVE));
        getRequestQueue().add(request.enableAuthToken());
    }

    /**
     * Handles the server's reply to a disconnect. The local logout happens only after the server
     * accepts the DELETE and runs even when the fragment is already gone; on error the drive stays
     * logged in, the list is redrawn so its switch shows it on again, and the error goes to
     * handleError.
     */
    private static class DeleteTokenListener implements RequestListener<Object> {

        private final WeakReference<ManageServicesFragment> fragmentRef;

        private final Drive drive;

        private DeleteTokenListener(ManageServicesFragment fragment, Drive drive) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.drive = drive;
        }

        @Override
        public void onError(VolleyError error) {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
                fragment.servicesAdapter.notifyDataSetChanged();
                fragment.handleError(error);
            }
        }

        @Override
        public void onResponse(Object object) {
            CloudManagerFactory.get(drive).logout();
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
            }
        }
    }

    /**
     * Reply to the token PUT for Drive.GOOGLE_DRIVE; success only dismisses progress, because the
     * list was already refreshed when authentication finished.
     */
    private static class GooglePutTokenListener implements RequestListener<Object> {

        private final WeakReference<ManageServicesFragment> fragmentRef;

        private GooglePutTokenListener(ManageServicesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(VolleyError error) {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
                fragment.handleError(error);
            }
        }

        @Override
        public void onResponse(Object object) {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
            }
        }
    }

    /**
     * Same handling as GooglePutTokenListener, for the token PUT of Drive.DROPBOX.
     */
    private static class DropboxPutTokenListener implements RequestListener<Object> {

        private final WeakReference<ManageServicesFragment> fragmentRef;

        private DropboxPutTokenListener(ManageServicesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(VolleyError error) {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
                fragment.handleError(error);
            }
        }

        @Override
        public void onResponse(Object object) {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
            }
        }
    }

    /**
     * Same handling as GooglePutTokenListener, for the token PUT of Drive.ONE_DRIVE.
     */
    private static class OneDrivePutTokenListener implements RequestListener<Object> {

        private final WeakReference<ManageServicesFragment> fragmentRef;

        private OneDrivePutTokenListener(ManageServicesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(VolleyError error) {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
                fragment.handleError(error);
            }
        }

        @Override
        public void onResponse(Object object) {
            ManageServicesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgress();
            }
        }
    }
}
