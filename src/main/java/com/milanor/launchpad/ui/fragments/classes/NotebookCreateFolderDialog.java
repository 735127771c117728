/*
 * Creates a folder among a class's lessons by overriding createFolderRequest, which the inherited
 * dialog flow uses to build the POST for the entered name.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;

import com.android.volley.Request;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.fragments.myapps.CreateFolderDialog;

import java.util.Locale;

public class NotebookCreateFolderDialog extends ClassCreateFolderDialog {

    public static NotebookCreateFolderDialog newInstance(Class classModel) {
        // Use this factory so the arguments carry the class under "class".
        Bundle args = new Bundle();
        args.putParcelable("class", classModel);
        NotebookCreateFolderDialog fragment = new NotebookCreateFolderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ApiRequest createFolderRequest() {
        // Posts the entered name as the JSON "Name" field to the class's lesson-folders endpoint.
        // The shared CreateFolderDialog.FolderRequestListener handles the reply.
        return new ApiRequest<>(Request.Method.POST,
                String.format(Locale.ENGLISH, "https://nodeapi.vendor.example/classes/%d/lesson/folders", getClassId()),
                new CreateFolderDialog.FolderRequestListener(), new BaseResponseParser())
                .addJsonParam("Name", getText())
                .enableAuthToken();

    }
}
