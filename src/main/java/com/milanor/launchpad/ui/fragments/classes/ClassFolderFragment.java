/*
 * Shows the contents of one folder within a class, with the Class and ClassDetails read from the
 * arguments in onCreate. Each request builder points the base FolderFragment's delete, rename and
 * move actions at this class's apps endpoints. Editing depends on isClassOwner(), both in the
 * options menu and on long-press.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;
import android.view.Menu;

import com.android.volley.Request;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.parser.SsoExtensionParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;

import java.util.Locale;

public class ClassFolderFragment extends FolderFragment {

    private Class classModel;
    private ClassDetails classDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classModel = getArguments().getParcelable("class");
        // Either field is null if its key is absent; the owner checks below treat a null
        // classDetails as not the owner.
        classDetails = getArguments().getParcelable("class_details");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // This runs each time the menu is prepared, so the folder options show only while
        // classDetails is non-null and isClassOwner() is true.
        menu.setGroupVisible(R.id.folder_options, classDetails != null && classDetails.isClassOwner());
    }

    @Override
    public boolean onAppLongClick(AppModel app) {
        return classDetails != null && classDetails.isClassOwner() && super.onAppLongClick(app);
    }

    @Override
    protected void handleAppAction(AppModel selectedApp, AppModel clickedApp) {
        // An app is edited at this class's own endpoint, as in ClassAppsFragment.
        if (clickedApp.getType() == AppModel.AppType.EDIT) {
            ClassUpdateAppDialog.create(classModel, selectedApp).show(getChildFragmentManager(), null);
        } else {
            super.handleAppAction(selectedApp, clickedApp);
        }
    }

    @Override
    protected ApiRequest<?> createSsoExtensionRequest(AppModel item, Bundle arguments) {
        String url = String.format(Locale.ENGLISH, "https://node-api.example/extensions/sso/%1$d?classId=%2$d",
                item.getSourceId(), classModel.getId());
        return new ApiRequest<>(Request.Method.GET, url, new SsoExtensionRequestListener(item, arguments),
                new SsoExtensionParser()).enableAuthToken();
    }

    @Override
    protected ApiRequest<?> createDeleteRequest(AppModel item) {
        String url = String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps/%d",
                classModel.getId(), item.getId());
        // Same path as createDeleteFolderRequest but with no listener or parser, so the result
        // is not observed here. Both take the class id from classModel, not from the item.
        return new ApiRequest<>(Request.Method.DELETE, url)
                .enableAuthToken();
    }

    @Override
    protected ApiRequest createDeleteFolderRequest(AppModel item) {
        String url = String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps/%d",
                classModel.getId(), item.getId());
        // DeleteFolderListener and BaseResponseParser handle this reply.
        return new ApiRequest<>(Request.Method.DELETE, url, new DeleteFolderListener(), new BaseResponseParser())
                .enableAuthToken();
    }

    @Override
    protected ApiRequest createRenameRequest(AppModel itemModel) {
        String url = String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps/%d",
                classModel.getId(), itemModel.getId());
        // The new name is read from itemModel, so the caller has to set it on the model before
        // requesting this.
        return new ApiRequest<>(Request.Method.PUT, url, new RenameFolderRequestListener(), new BaseResponseParser())
                .addParam("name", itemModel.getName())
                .enableAuthToken();
    }

    @Override
    protected ApiRequest createMoveToRootRequest(AppModel app) {
        // Sends folder's id as Folderid and the app's id as Appids to the class's folder remove
        // path, matching the add call in ClassAppsFragment, with no listener attached.
        String url = String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps/folder/remove",
                classModel.getId());
        return new ApiRequest<>(Request.Method.PUT, url)
                .addParamValue("Folderid", folder.getId())
                .addParamValue("Appids", app.getId())
                .enableAuthToken();
    }
}
