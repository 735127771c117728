/*
 * Dialog for adding an app to one class. create stores the Class in the arguments, and getUrl
 * formats the class's apps endpoint from it. createRequest then POSTs the entered name, URL and
 * default icon to that endpoint, and CreateAppListener handles the reply.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;

import com.android.volley.Request;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.fragments.myapps.CreateAppDialog;

import java.util.Locale;

public class ClassCreateAppDialog extends CreateAppDialog {

    public static ClassCreateAppDialog create(Class schoolClass) {
        Bundle args = new Bundle();
        args.putParcelable("class", schoolClass);
        ClassCreateAppDialog dialog = new ClassCreateAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected ApiRequest createRequest() {
        // The URL comes from getUrl, so the class must be present in the arguments when this
        // request is built.
        return new ApiRequest<>(Request.Method.POST, getUrl(), new CreateAppListener(), new BaseResponseParser())
                .addParam("name", getAppName())
                .addParam("url", getAppUrl())
                .addParam("icon", getDefaultIconUrl())
                .enableAuthToken();
    }

    @Override
    protected String getUrl() {
        // The class is read from the arguments on every call instead of being cached, so it is
        // still available after the dialog is recreated.
        Class schoolClass = getArguments().getParcelable("class");
        return String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps", schoolClass.getId());
    }
}
