/*
 * Shows the apps and folders of one school class, using the Class and ClassDetails that create
 * puts in the fragment arguments. loadApps queues the load request, AppsListener wraps
 * the outcome in an AppsLoadedEvent or AppsLoadErrorEvent, and the @Subscribe handlers fill the
 * adapter or report the error on the main thread. Both handlers close the progress that the load
 * opened. Tapping a folder opens ClassFolderActivity. Editing (the add menu group and long-press)
 * is offered only while isClassOwner() is true. Every request builder targets this class's
 * endpoints on the node API.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.classes.ClassFolderActivity;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.AppsParser;
import com.milanor.launchpad.http.parser.SsoExtensionParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsResponse;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.events.AppsLoadErrorEvent;
import com.milanor.launchpad.model.events.AppsLoadedEvent;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.ExtendedAppsFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassAppsFragment extends ExtendedAppsFragment {

    private Class schoolClass;
    private ClassDetails classDetails;

    /**
     * Both values are stored as parcelables in the arguments Bundle, so onCreate can read them
     * back after the system recreates the fragment.
     */
    public static ClassAppsFragment create(Class schoolClass, ClassDetails classDetails) {
        Bundle args = new Bundle();
        args.putParcelable("class", schoolClass);
        args.putParcelable("class_details", classDetails);
        ClassAppsFragment fragment = new ClassAppsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The keys must match the ones written by create; a fragment built without create has no
        // arguments, and getArguments() returns null here.
        schoolClass = getArguments().getParcelable("class");
        classDetails = getArguments().getParcelable("class_details");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the initial load; loadApps here requests this class's app list and
        // shows progress until one of the events arrives.
        loadApps();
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
        // The add group is visible only when the current user is the class owner according to
        // classDetails.
        menu.setGroupVisible(R.id.add_menu, classDetails.isClassOwner());
    }

    @Override
    public void onAppClick(final View v, AppModel app) {
        // A folder opens in its own activity with the class, its details and the folder model as
        // extras, so that screen can build class-scoped requests; ordinary apps go to the base
        // launch behaviour.
        if (app.isFolder()) {
            Intent intent = new Intent(getActivity(), ClassFolderActivity.class);
            intent.putExtra("class", schoolClass);
            intent.putExtra("class_details", classDetails);
            intent.putExtra("nu.application.key", app);
            // The start point is half the view's width and height, for example 100 and 60 for a
            // 200x120 tile.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v, v.getWidth() / 2,
                    v.getHeight() / 2, 0, 0);
            // 1011 is the request code under which this fragment receives the folder screen's
            // result.
            startActivityForResult(intent, 1011, options.toBundle());
        } else {
            super.onAppClick(v, app);
        }
    }

    @Override
    public boolean onAppLongClick(AppModel app) {
        // The conditions short-circuit from left to right: a null classDetails or a non-owner
        // returns false without calling super, so the base long-press handling never runs for
        // them.
        return classDetails != null && classDetails.isClassOwner() && super.onAppLongClick(app);
    }

    @Override
    protected void handleAppAction(AppModel main, AppModel target) {
        // DELETE is handed to the base class and EDIT opens ClassUpdateAppDialog for main. Every
        // other type is treated as a move of main into the folder target.
        if (target.getType() == AppModel.AppType.DELETE) {
            super.handleAppAction(main, target);
        } else if (target.getType() == AppModel.AppType.EDIT) {
            ClassUpdateAppDialog dialog = ClassUpdateAppDialog.create(schoolClass, main);
            dialog.show(getChildFragmentManager(), null);
        } else {
            // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, so class id 42
            // always appears as 42 in the path. The PUT sends the target's id as Folderid and
            // main's id as Appids, and no listener is attached, so the reply is not handled here.
            String url = String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps/folder/add",
                    schoolClass.getId());
            ApiRequest<?> request = new ApiRequest<>(Request.Method.PUT, url)
                    .addParamValue("Folderid", target.getId())
                    .addParamValue("Appids", main.getId())
                    .enableAuthToken();
            getRequestQueue().add(request);
        }
    }

    @Override
    protected void loadApps() {
        // The progress shown here is dismissed by both onEvent handlers, so success and failure
        // each clear it.
        showProgress();

        String url = String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps", schoolClass.getId());

        // AppsParser turns the body into an AppsResponse, and AppsListener only wraps that
        // response in an event, because the listener is static and holds no fragment reference.
        ApiRequest<AppsResponse> request = new ApiRequest<>(Request.Method.GET, url, new AppsListener(), new AppsParser())
                .enableAuthToken();
        getRequestQueue().add(request);
    }

    @Override
    protected void showCreateFolderDialog() {
        ClassCreateFolderDialog dialog = ClassCreateFolderDialog.create(schoolClass);
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    protected void showAddAppDialog() {
        ClassCreateAppDialog dialog = ClassCreateAppDialog.create(schoolClass);
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    protected ApiRequest<?> createDeleteRequest(AppModel item) {
        // The path takes the class id from the item, not from schoolClass, so item 9 of class 42
        // is deleted at class 42's apps path with 9 appended.
        String url = String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps/%d",
                item.getClassId(), item.getId());
        return new ApiRequest<>(Request.Method.DELETE, url)
                .enableAuthToken();
    }

    @Override
    protected ApiRequest<?> createSsoExtensionRequest(AppModel item, Bundle arguments) {
        // %1$d and %2$d are positional arguments: source id 7 and class id 42 give
        // .../sso/7?classId=42.
        String url = String.format(Locale.ENGLISH, "https://node-api.example/extensions/sso/%1$d?classId=%2$d",
                item.getSourceId(), item.getClassId());
        // The reply goes to the shared listener from AppsFragment, which is given the item and the
        // caller's arguments.
        return new ApiRequest<>(Request.Method.GET, url, new AppsFragment.SsoExtensionRequestListener(item, arguments),
                new SsoExtensionParser())
                .enableAuthToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsLoadedEvent event) {
        dismissProgress();

        // The adapter's whole list is replaced, not merged.
        AppsResponse response = event.getResponse();
        adapter.setApps(response.getApps());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsLoadErrorEvent event) {
        dismissProgress();
        // The error reaches handleError only after the progress has been cleared.
        handleError(event.getError());
    }

    /**
     * The class is static, so a pending request keeps no reference to the fragment; results reach
     * the fragment only through the two event types it subscribes to.
     */
    private static class AppsListener implements RequestListener<AppsResponse> {
        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new AppsLoadErrorEvent(error));
        }

        @Override
        public void onSuccess(AppsResponse result) {
            EventBus.getDefault().post(new AppsLoadedEvent(result));
        }
    }
}
