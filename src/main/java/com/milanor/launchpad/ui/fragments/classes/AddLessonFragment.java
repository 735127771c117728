/*
 * Creates a lesson inside a class folder from the title and content fields inherited from
 * CreateFileFragment. onCreate reads the class and folder from the arguments, and the done item
 * posts them along with the entered text. The static listener turns the response into a
 * LessonCreatedEvent or a LessonCreateErrorEvent posted on the default EventBus. The onEvent
 * methods receive these on the main thread, then either finish with RESULT_OK or pass the error to
 * handleError. The fragment registers on the bus in onCreate and unregisters in onDestroy, so these
 * calls bracket its lifetime.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.model.events.LessonCreateErrorEvent;
import com.milanor.launchpad.model.events.LessonCreatedEvent;
import com.milanor.launchpad.ui.fragments.base.CreateFileFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddLessonFragment extends CreateFileFragment {

    private com.milanor.launchpad.model.classes.Class classItem;
    private Folder folder;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // The arguments must hold both "class" and "folder". Their IDs are read unchecked when
        // done is pressed.
        classItem = getArguments().getParcelable("class");
        folder = getArguments().getParcelable("folder");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.done_menu:
                showProgress();
                // The class and folder IDs go into the URL and are also sent again as ClassId and
                // LPClassLessonFolderId. The page colour is always the fixed "#2f69b3".
                getRequestQueue().add(new ApiRequest<BaseResponse>(Request.Method.POST,
                        String.format(Locale.ENGLISH, "https://nodeapi.lms.example/classes/%d/folder/%d/lessons?srch_txt=", classItem.getId(), folder.getId()),
                        new LessonCreateListener(), new BaseResponseParser())
                        .addParamValue("ClassId", classItem.getId())
                        .addParamValue("LPClassLessonFolderId", folder.getId())
                        .addParam("PageColour", "#2f69b3")
                        .addParam("PageContent", contentEditText.getText().toString())
                        .addParam("Title", nameEditText.getText().toString())
                        .enableAuthToken());
                // Breaking rather than returning lets done also reach super.onOptionsItemSelected
                // after the request is queued.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LessonCreatedEvent event){
        // RESULT_OK tells the launching screen that a lesson was created before this activity
        // closes.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LessonCreateErrorEvent event){
        handleError(event.getError());
    }

    /**
     * Being static, the listener holds no reference to the fragment, so results reach the fragment
     * only through the events it posts.
     */
    private static class LessonCreateListener implements RequestListener<BaseResponse>{

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new LessonCreateErrorEvent(error));
        }

        @Override
        public void onResponse(BaseResponse response) {
            EventBus.getDefault().post(new LessonCreatedEvent());
        }
    }
}
