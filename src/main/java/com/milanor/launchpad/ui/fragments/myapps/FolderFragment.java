/*
 * Shows the apps inside one folder and lets the user rename or delete the folder, move an app back
 * to the top level, or delete an app. The folder arrives as a parcelable argument, and every
 * change is written back into the arguments. setActivityResult(RESULT_OK) tells the caller to reload.
 * Server replies for rename and delete come back through static listeners that post
 * BaseLoadedEvent or ErrorEvent on EventBus. This fragment receives those events only between
 * onStart and onStop; events posted outside that window do not reach it.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.events.AppUpdatedEvent;
import com.milanor.launchpad.model.events.DeleteConfirmationEvent;
import com.milanor.launchpad.model.events.TitleChangedEvent;
import com.milanor.launchpad.model.events.base.BaseLoadedEvent;
import com.milanor.launchpad.model.events.base.ErrorEvent;
import com.milanor.launchpad.ui.dialogs.DeleteConfirmationDialog;
import com.milanor.launchpad.utils.business.task.DeleteAppAsyncTask;
import com.milanor.launchpad.utils.manager.base.AppsManager;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderFragment extends AppsFragment {

    protected AppModel folder;

    /**
     * Set in onCreate through the application's component; in this class it is used only to delete
     * apps in the background.
     */
    @Inject AppsManager appsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
        setHasOptionsMenu(true);
        // Read with the same key that ExtendedAppsFragment uses for the folder extra;
        // onActivityCreated, onViewCreated and the menu all depend on it being non-null.
        folder = getArguments().getParcelable("nu.application.key");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(folder.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is filled from the folder's own app list, without a network request.
        adapter.setApps(folder.getApps());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_folder, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Rename and delete are hidden while the folder is locked.
        menu.setGroupVisible(R.id.folder_options, !folder.isLocked());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.delete_menu:
                new DeleteConfirmationDialog().show(getChildFragmentManager(), "delete_folder");
                break;
            case R.id.rename_menu:
                startTitleEditing();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onAppLongClick(AppModel selectedApp) {
        boolean handled = super.onAppLongClick(selectedApp);

        // Only a non-folder app in an unlocked folder gets the remove action, and handled is then
        // forced to true.
        if (!selectedApp.isFolder() && !folder.isLocked()) {
            int position = adapter.indexOf(selectedApp);

            // insert a remove action right after the long-pressed app
            AppModel removeButton = new AppModel();
            removeButton.setName(AppModel.AppType.REMOVE.toString());
            removeButton.setType(AppModel.AppType.REMOVE.getType());

            // Example: a long press on the app at index 2 places the remove entry at index 3,
            // directly after it.
            adapter.insertApp(removeButton, position + 1);

            handled = true;
        }

        return handled;
    }

    @Override
    protected void handleAppAction(AppModel selectedApp, AppModel clickedApp) {
        // the remove action takes the app out of this folder and moves it back to the root
        if (clickedApp.getType() == AppModel.AppType.REMOVE) {
            // The app leaves both the adapter and the folder model. The updated folder is stored
            // back in the arguments so that a recreated fragment reads the reduced list in
            // onCreate.
            adapter.removeApp(selectedApp);

            folder.getApps().remove(selectedApp);
            getArguments().putParcelable("nu.application.key", folder);

            setActivityResult(Activity.RESULT_OK, null);

            // The move-to-root request is built without a listener, so its outcome is not reported
            // here; the local list is already updated before it is sent.
            getRequestQueue().add(createMoveToRootRequest(selectedApp));
        } else {
            super.handleAppAction(selectedApp, clickedApp);
        }
    }

    @Override
    protected void removeActionTiles() {
        // Posting to the RecyclerView queues the removal of temporary REMOVE entries to run later
        // on the main thread, instead of during the current call.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAppOfType(AppModel.AppType.REMOVE);
            }
        });
        super.removeActionTiles();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteConfirmationEvent e) {
        // The tag matches the one given to DeleteConfirmationDialog in onOptionsItemSelected. Any
        // other tag means an app is being deleted: the base class handles it first, and then the
        // app is passed to DeleteAppAsyncTask with appsManager.
        if ("delete_folder".equals(e.getTag())) {
            showProgress();
            getRequestQueue().add(createDeleteFolderRequest(folder));
        } else {
            super.onEvent(e);
            AppModel app = e.getData().getParcelable("nu.application.key");

            // RESULT_OK lets the ExtendedAppsFragment that opened this screen reload its list.
            setActivityResult(Activity.RESULT_OK, null);

            new DeleteAppAsyncTask(appsManager, app).execute();
        }
    }

    @Override
    public void onEvent(AppUpdatedEvent e) {
        super.onEvent(e);
        // RESULT_OK lets the ExtendedAppsFragment that opened this screen reload the edited app.
        setActivityResult(Activity.RESULT_OK, null);
    }

    /**
     * The new name is read back from the title, so the title must already hold it when this event
     * arrives; the updated folder is saved in the arguments before the PUT is queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleChangedEvent e) {
        // on folder rename
        folder.setName(getTitle());
        getArguments().putParcelable("nu.application.key", folder);
        getRequestQueue().add(createRenameRequest(folder));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseLoadedEvent e) {
        dismissProgress();
        BaseResponse response = e.getResponse();
        // Replies to both rename and delete requests arrive here. Status 1 ends the screen with
        // RESULT_OK; any other status shows the server's message.
        if (response.getStatus() == 1) {
            finishWithResult(Activity.RESULT_OK, null);
        } else {
            showToast(response.getResponse());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent e) {
        dismissProgress();
        handleError(e.getError());
    }

    /**
     * The folder id is formatted with Locale.ENGLISH so the path uses ASCII digits under any
     * device locale; an id of 42 gives a path ending in /42. The request sends the name and the
     * same fixed color used for folder creation.
     */
    protected ApiRequest createRenameRequest(AppModel folder) {
        return new ApiRequest<>(
                Request.Method.PUT,
                String.format(Locale.ENGLISH, "https://api.example/applications/folders/%d", folder.getId()),
                new RenameFolderRequestListener(),
                new BaseResponseParser()
        )
                .addParam("name", folder.getName())
                .addParam("color", "#598ebc")
                .enableAuthToken();
    }

    /**
     * Uses the same folder path as rename, with the DELETE method and no body parameters.
     */
    protected ApiRequest createDeleteFolderRequest(AppModel folder) {
        return new ApiRequest<>(
                Request.Method.DELETE,
                String.format(Locale.ENGLISH, "https://api.example/applications/folders/%d", folder.getId()),
                new DeleteFolderListener(),
                new BaseResponseParser()
        )
                .enableAuthToken();
    }

    protected ApiRequest createMoveToRootRequest(AppModel app) {
        return new ApiRequest<>(
                Request.Method.PUT,
                String.format(Locale.ENGLISH, "https://api.example/applications/%d/moveapptoroot", app.getId())
        )
                .enableAuthToken();
    }

    /**
     * Static, so a late reply holds no reference to the fragment; results reach the fragment only
     * as EventBus events.
     */
    public static class RenameFolderRequestListener implements RequestListener<BaseResponse> {
        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new ErrorEvent(error));
        }

        @Override
        public void onResponse(BaseResponse response) {
            EventBus.getDefault().post(new BaseLoadedEvent(response));
        }
    }

    public static class DeleteFolderListener implements RequestListener<BaseResponse> {
        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new ErrorEvent(error));
        }

        @Override
        public void onResponse(BaseResponse response) {
            EventBus.getDefault().post(new BaseLoadedEvent(response));
        }
    }

}
