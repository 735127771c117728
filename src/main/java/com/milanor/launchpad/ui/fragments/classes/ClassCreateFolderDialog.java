/*
 * Creates a folder in one class by POSTing to the same apps collection that ClassCreateAppDialog
 * uses. The class id is read from the arguments that create stores.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;

import com.android.volley.Request;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.fragments.myapps.CreateFolderDialog;

import java.util.Locale;

public class ClassCreateFolderDialog extends CreateFolderDialog {

    public static ClassCreateFolderDialog create(Class schoolClass) {
        Bundle args = new Bundle();
        args.putParcelable("class", schoolClass);
        ClassCreateFolderDialog dialog = new ClassCreateFolderDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected ApiRequest createFolderRequest() {
        String url = String.format(Locale.ENGLISH, "https://node-api.example/classes/%d/apps", getClassId());
        // In this request a folder differs from an app only by is_folder set to 1 and by having no
        // url or icon; FolderRequestListener handles the reply.
        return new ApiRequest<>(Request.Method.POST, url, new FolderRequestListener(), new BaseResponseParser())
                .addParam("name", getText())
                .addParam("is_folder", "1")
                .enableAuthToken();
    }

    /**
     * No check is made here: the arguments must hold the class written by create, otherwise
     * getId() is called on null.
     */
    int getClassId() {
        Class schoolClass = getArguments().getParcelable("class");
        return schoolClass.getId();
    }
}
