/*
 * Creates a new app by POSTing the entered name, icon and URL as JSON. On status 1 it fires an
 * AppCreatedEvent and closes; otherwise it shows the server's message and stays open for another
 * try.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.events.AppCreatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAppDialog extends BaseAppDialog implements View.OnClickListener {

    @Override
    protected int getTitleResId() {
        return R.string.apps_create;
    }

    @Override
    protected ApiRequest createRequest() {
        return new ApiRequest<>(
                Request.Method.POST,
                getUrl(),
                new CreateAppListener(),
                new BaseResponseParser())
                .setRawBody(buildJsonBody())
                .enableAuthToken();
    }

    /**
     * Protected so a subclass can send the same body and listener to a different endpoint.
     */
    protected String getUrl() {
        return "https://api.example/myapps/addnewapp";
    }

    /**
     * Produces {"icon": defaultIconUrl, "name": name, "path": [{"PathOrder": 1, "Path": url}]},
     * always with exactly one path of order 1. It returns null if building the JSON throws.
     */
    private String buildJsonBody() {
        JSONObject json = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject pathObject = new JSONObject();

            json.put("icon", getDefaultIconUrl());
            json.put("name", getAppName());
            pathObject.put("PathOrder", 1);
            pathObject.put("Path", getAppUrl());
            jsonArray.put(pathObject);
            json.put("path", jsonArray);
        } catch(JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json.toString();
    }

    /**
     * An inner class, so it can call hideLoading, dismiss and the toast and error helpers on the
     * dialog that sent the request.
     */
    public class CreateAppListener implements RequestListener<BaseResponse> {

        @Override
        public void onResponse(BaseResponse response) {
            // Loading is hidden first, so the buttons are enabled again in both branches and the
            // user can retry after a rejection.
            hideLoading();
            if (response.getStatus() == 1) {
                EventBus.getDefault().post(new AppCreatedEvent());
                dismiss();
            } else {
                showToast(response.getResponse());
            }
        }

        @Override
        public void onError(VolleyError error) {
            // Network or parse failures also restore the form before the error is shown, so the
            // input is kept for another attempt.
            hideLoading();
            showError(error);
        }
    }
}
