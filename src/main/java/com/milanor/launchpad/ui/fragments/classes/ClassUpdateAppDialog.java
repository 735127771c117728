/*
 * Dialog for editing one app of a class. create stores the Class and the AppModel under their
 * keys, and getUpdateUrl builds the app's own endpoint from both ids. createRequest PUTs the edited
 * name, URL and default icon to that endpoint, and UpdateAppListener handles the reply.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.fragments.myapps.UpdateAppDialog;

import java.util.Locale;

public class ClassUpdateAppDialog extends UpdateAppDialog implements View.OnClickListener {

    public static ClassUpdateAppDialog create(Class schoolClass, AppModel app) {
        Bundle args = new Bundle();
        args.putParcelable("class", schoolClass);
        args.putParcelable("nu.application.key", app);
        ClassUpdateAppDialog dialog = new ClassUpdateAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected ApiRequest createRequest() {
        // The Id in the body comes from the appModel field, while the id in the path comes from
        // the copy stored in the arguments.
        return new ApiRequest<>(Request.Method.PUT, getUpdateUrl(), new UpdateAppListener(), new BaseResponseParser())
                .addParamValue("Id", appModel.getId())
                .addParam("name", getAppName())
                .addParam("url", getAppUrl())
                .addParam("icon", getDefaultIconUrl())
                .enableAuthToken();
    }

    @Override
    protected String getUpdateUrl() {
        Class schoolClass = getArguments().getParcelable("class");
        // This local appModel shadows the field of the same name. Class id 42 and app id 9 give a
        // path ending in classes/42/apps/9.
        AppModel appModel = getArguments().getParcelable("nu.application.key");
        return String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps/%d",
                schoolClass.getId(), appModel.getId());
    }
}
