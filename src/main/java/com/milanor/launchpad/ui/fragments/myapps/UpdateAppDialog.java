/*
 * Dialog that edits an existing app's name, URL and icon. Its fields are filled from the AppModel
 * passed in the arguments. On save, a PUT request sends the app id and the edited values. If the
 * server returns status 1, the same model is updated and sent out as an AppUpdatedEvent, which
 * MyAppsFragment handles by storing the app. Any other status shows the server's message, and the
 * dialog stays open.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.events.AppUpdatedEvent;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class UpdateAppDialog extends BaseAppDialog implements View.OnClickListener{

    /**
     * Set in bindViews. createRequest, getDefaultIconUrl and the listener all read it, so
     * bindViews must run before any of them.
     */
    protected AppModel appModel;

    /**
     * The model goes into the arguments bundle, which the framework restores when it recreates the
     * dialog.
     */
    public static UpdateAppDialog newInstance(AppModel model) {
        Bundle args = new Bundle();
        args.putParcelable("nu.application.key", model);

        UpdateAppDialog dialog = new UpdateAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void bindViews(EditText appName, EditText appUrl, ImageView iconImage) {
        appModel = getArguments().getParcelable("nu.application.key");

        appName.setText(appModel.getName());
        appUrl.setText(appModel.getUrl());
        Picasso.with(getActivity()).load(appModel.getIcon()).into(iconImage);
    }

    @Override
    protected ApiRequest createRequest() {
        return new ApiRequest<>(Method.PUT, getUpdateUrl(),
                new UpdateAppListener(), new BaseResponseParser())
                .addParamValue("Id", appModel.getId())
                .addParam("name", getAppName())
                .addParam("url[]", getAppUrl())
                .addParam("icon", getDefaultIconUrl())
                .enableAuthToken();
    }

    /**
     * Subclasses can override this to send the same request to another endpoint.
     */
    protected String getUpdateUrl() {
        return "https://nodeapi.portal.example/myapps/updateapp";
    }

    @Override
    protected String getDefaultIconUrl() {
        // If the parent yields no icon URL (null or empty), the app's current icon is sent, so an
        // update without a new icon keeps the old one.
        String url = super.getDefaultIconUrl();
        if(TextUtils.isEmpty(url)) {
            url = appModel.getIcon();
        }
        return url;
    }

    @Override
    protected int getTitleResId() {
        return R.string.apps_update;
    }

    public class UpdateAppListener implements RequestListener<BaseResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            hideLoading();
            showError(error);
        }

        @Override
        public void onResponse(BaseResponse response) {
            hideLoading();
            // Only status 1 counts as success here.
            if(response.getStatus() == 1) {
                // The local model changes only after the server has accepted the update, using the
                // same getters that built the request.
                appModel.setName(getAppName());
                appModel.setUrl(getAppUrl());
                appModel.setIcon(getDefaultIconUrl());
                // The event is posted before the dialog closes, so subscribers receive the edited
                // model.
                EventBus.getDefault().post(new AppUpdatedEvent(appModel));
                dismiss();
            }
            else {
                showToast(response.getResponse());
            }
        }
    }
}
