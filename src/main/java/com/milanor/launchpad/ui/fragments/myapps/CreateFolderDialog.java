/*
 * Sends a POST that creates an app folder once the user confirms a name, and handles the reply in
 * this dialog. A progress indicator is shown before the request is queued and hidden in every
 * branch of the listener. On success a FolderCreatedEvent is broadcast through EventBus so list
 * screens such as ExtendedAppsFragment can reload, and then the dialog closes.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.events.FolderCreatedEvent;
import com.milanor.launchpad.ui.dialogs.base.BaseCreateFolderDialog;

import org.greenrobot.eventbus.EventBus;

public class CreateFolderDialog extends BaseCreateFolderDialog {

    @Override
    protected void onTextConfirmed(String name) {
        showProgress();
        getRequestQueue().add(createFolderRequest());
    }

    /**
     * Builds the create request with the entered name and a fixed color value; BaseResponseParser
     * parses the reply and FolderRequestListener receives it.
     */
    protected ApiRequest createFolderRequest() {
        return new ApiRequest<>(
                Request.Method.POST,
                "https://api.example/applications/folders",
                new FolderRequestListener(),
                new BaseResponseParser()
        )
                .addParam("name", getText())
                .addParam("color", "#598ebc")
                .enableAuthToken();
    }

    /**
     * A non-static inner class, so its callbacks can drive this dialog's progress indicator,
     * toasts and dismissal.
     */
    public class FolderRequestListener implements RequestListener<BaseResponse> {
        @Override
        public void onError(VolleyError error) {
            hideProgress();
            // An HTTP 400 reply is shown as a name-in-use message; errors without a network
            // response, or with any other status, go to showError.
            if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                showToast(R.string.create_folder_name_in_use);
            } else {
                showError(error);
            }
        }

        @Override
        public void onResponse(BaseResponse response) {
            hideProgress();
            // Status 1 counts as success; any other status shows the server's response text and
            // leaves the dialog open for another try.
            if (response.getStatus() == 1) {
                showToast(R.string.create_folder_succeeded);
                EventBus.getDefault().post(new FolderCreatedEvent());
                dismiss();
            } else {
                showToast(response.getResponse());
            }
        }
    }

}
