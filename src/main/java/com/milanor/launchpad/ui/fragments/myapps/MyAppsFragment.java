/*
 * Shows the user's apps as a folder tree and keeps the local app store in step with the server.
 * When the activity is created, AppsLoader builds the tree from AppsManager's stored apps off the
 * main thread. If that gives nothing, an AppRefreshEvent goes through EventBus to loadApps, which
 * fetches the list from the server. MyAppsListener then posts the result as AppsLoadedEvent for
 * display and saves it with SaveAppsAsyncTask. Drops, deletes and edits change the local store
 * through async tasks, and a drop onto a folder also sends a PUT. Bus events reach this fragment
 * only between onStart and onStop.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.callback.NavigationCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.AppsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsResponse;
import com.milanor.launchpad.model.events.AppRefreshEvent;
import com.milanor.launchpad.model.events.AppUpdatedEvent;
import com.milanor.launchpad.model.events.AppsLoadedEvent;
import com.milanor.launchpad.model.events.DeleteConfirmationEvent;
import com.milanor.launchpad.model.events.base.ErrorEvent;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.milanor.launchpad.utils.business.task.DeleteAppAsyncTask;
import com.milanor.launchpad.utils.business.task.MoveAppAsyncTask;
import com.milanor.launchpad.utils.business.task.SaveAppsAsyncTask;
import com.milanor.launchpad.utils.manager.base.AppsManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppsFragment extends ExtendedAppsFragment implements
        LoaderManager.LoaderCallbacks<List<AppModel>>{

    @Inject AppsManager appsManager;

    private NavigationCallback navigationCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.my_apps));

        // AppsLoader does not override onStartLoading, so without forceLoad the loader would never
        // run loadInBackground.
        getLoaderManager().initLoader(1, null, this).forceLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to the started state, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement NavigationCallback, the field stays null, and a FILES
        // tile click falls through to the parent's handling.
        if(context instanceof NavigationCallback) {
            navigationCallback = (NavigationCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigationCallback = null;
    }

    @Override
    public Loader<List<AppModel>> onCreateLoader(int id, Bundle args) {
        return new AppsLoader(getContext(), appsManager);
    }

    @Override
    public void onLoadFinished(Loader<List<AppModel>> loader, List<AppModel> data) {
        adapter.setApps(data);
        // A null or empty local store counts as "nothing cached": the posted event comes back to
        // onEvent(AppRefreshEvent) and starts a network load.
        if(data == null || data.size() == 0) {
            EventBus.getDefault().post(new AppRefreshEvent());
        }
    }

    @Override
    public void onLoaderReset(Loader<List<AppModel>> loader) {
        // Dropping the list on reset keeps the adapter from holding apps the loader no longer
        // owns.
        adapter.setApps(null);
    }

    @Override
    public void onAppClick(View view, AppModel app) {
        //if app is files then do some nav
        if(app.getType() == AppModel.AppType.FILES && navigationCallback != null) {
            navigationCallback.onNavigationSelected(NavigationDrawerFragment.NavigationType.FILES);
        }
        else {
            super.onAppClick(view, app);
        }
    }

    @Override
    protected void loadApps() {
        showProgress();
        // The listener is static and talks back only through EventBus, so the queued request holds
        // no reference to this fragment.
        getRequestQueue().add(new ApiRequest<>(Method.GET, "https://nodeapi.portal.example/applications",
                new MyAppsListener(appsManager), new AppsParser()).enableAuthToken());
    }

    @Override
    protected void showCreateFolderDialog() {
        CreateFolderDialog dialog = new CreateFolderDialog();
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    protected void showAddAppDialog() {
        CreateAppDialog dialog = new CreateAppDialog();
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void handleAppAction(AppModel source, AppModel dest) {
        // Only a drop onto a folder moves the app; EDIT and DELETE targets are action tiles, not
        // folders, so dropping onto them is handled by the parent class.
        if(dest.isFolder()) {
            // The local store is updated at once, without waiting for the server's answer to the
            // PUT below.
            new MoveAppAsyncTask(appsManager, source).execute();

            // For app id 12 dropped on folder 5, the body becomes
            // {"appsListId":[12],"destFolderId":5}.
            JSONArray array = new JSONArray();
            array.put(source.getId());

            JSONObject body = new JSONObject();
            try {
                body.put("appsListId", array);
                body.put("destFolderId", dest.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            getRequestQueue().add(new ApiRequest<>(Method.PUT, "https://nodeapi.portal.example/applications/addapptofolders/?b304=1485511535122")
                    .setRawBody(body.toString()).enableAuthToken());
        }
        else {
            super.handleAppAction(source, dest);
        }
    }


    @Override
    public void onEvent(DeleteConfirmationEvent event) {
        super.onEvent(event);
        // The confirmed app comes back in the event's bundle under the same key that
        // UpdateAppDialog uses for its argument.
        AppModel appModel = event.getData().getParcelable("nu.application.key");
        // The parent's handling runs first; the app is then removed from the local store in the
        // background.
        new DeleteAppAsyncTask(appsManager, appModel).execute();
    }

    @Override
    public void onEvent(AppUpdatedEvent event) {
        super.onEvent(event);
        // The edited app is stored too, so the next start shows its new name, URL and icon.
        new MoveAppAsyncTask(appsManager, event.getApp()).execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsLoadedEvent event) {
        dismissProgress();
        // The server's list is shown as given and does not pass through buildAppTree.
        adapter.setApps(event.getResponse().getApps());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppRefreshEvent event) {
        loadApps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent event) {
        dismissProgress();
        handleError(event.getError());

    }

    /**
     * Static, so the loader keeps no reference to the fragment and can outlive a configuration
     * change.
     */
    private static class AppsLoader extends AsyncTaskLoader<List<AppModel>> {

        private final AppsManager appsManager;

        AppsLoader(Context context, AppsManager manager) {
            super(context);
            appsManager = manager;
        }

        @Override
        public List<AppModel> loadInBackground() {
            return buildAppTree();
        }

        /**
         * Runs in two passes over the stored list, which it changes in place. First, each app gets
         * as children every app whose parentId equals its id. Second, every app with parentId > 0
         * is removed from the top level. Example: A(id 1, parent 0), B(id 2, parent 1) and C(id 3,
         * parent 0) give A.children = [B], B and C with no children, and a result of [A, C]. The
         * first pass compares every pair, so the cost is quadratic in the number of apps.
         */
        public List<AppModel> buildAppTree() {
            //add to first level all folders and files with parentId == 0
            List<AppModel> all = appsManager.getApps();

            List<AppModel> children;
            for(AppModel app : all) {
                children = new ArrayList<>();
                for(AppModel other : all) {
                    if(other.getParentId() == app.getId()) {
                        children.add(other);
                    }
                }
                //set the sub apps
                app.setApps(children);
            }

            int index = 0;
            // An index loop is used because removing during a for-each would throw
            // ConcurrentModificationException. The index advances only when nothing was removed,
            // since a removal shifts the next element into the current slot.
            while(index < all.size()) {
                AppModel app = all.get(index);
                if(app.getParentId() > 0){
                    all.remove(index);
                }
                else {
                    index = index + 1;
                }
            }
            return all;
        }
    }

    /**
     * Static and holding only the manager, so a late response never touches a destroyed fragment.
     */
    private static class MyAppsListener implements RequestListener<AppsResponse> {

        private final AppsManager appsManager;

        private MyAppsListener(AppsManager appsManager) {
            this.appsManager = appsManager;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new ErrorEvent(error));
        }

        @Override
        public void onResponse(AppsResponse response) {
            // The list is posted for display before it is saved, so the screen updates without
            // waiting for the write.
            EventBus.getDefault().post(new AppsLoadedEvent(response));
            new SaveAppsAsyncTask(appsManager, response).execute();
        }
    }
}
