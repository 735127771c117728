/*
 * Shows the lessons of one folder of a class in a searchable list, and lets the class owner add
 * lessons, delete them and toggle their visibility. Every fetch goes onto the shared request
 * queue. Static listeners turn each result into an EventBus event, and the onEvent handlers run on
 * the main thread to dismiss progress and then update the adapter or open a screen. The fragment
 * is subscribed only between onStart and onStop, so the handlers see only events posted while it
 * is started. Tapping a lesson fetches its details and opens them in a web view.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.ContentWebViewActivity;
import com.milanor.launchpad.activity.classes.AddLessonsActivity;
import com.milanor.launchpad.adapter.LessonAdapter;
import com.milanor.launchpad.callback.OnLessonInteractionCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.LessonDetailsParser;
import com.milanor.launchpad.http.parser.LessonsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.model.classes.Lesson;
import com.milanor.launchpad.model.classes.LessonDetails;
import com.milanor.launchpad.model.classes.LessonDetailsResponse;
import com.milanor.launchpad.model.classes.LessonsResponse;
import com.milanor.launchpad.model.events.LessonDetailsLoadErrorEvent;
import com.milanor.launchpad.model.events.LessonDetailsLoadedEvent;
import com.milanor.launchpad.model.events.LessonsLoadErrorEvent;
import com.milanor.launchpad.model.events.LessonsLoadedEvent;
import com.milanor.launchpad.model.events.RenameEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonsFragment extends BaseFragment implements OnLessonInteractionCallback {

    private Class classModel;
    private ClassDetails classDetails;
    private Folder folder;
    private LessonAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The class, its details and the folder come from the arguments under "class",
        // "class_details" and "folder". All three are used without null checks, so a caller must
        // supply each one.
        classModel = getArguments().getParcelable("class");
        classDetails = getArguments().getParcelable("class_details");
        folder = getArguments().getParcelable("folder");
        // The adapter is built before any view exists so that onViewCreated can attach it and
        // later events can refill it. Passing this routes the adapter's click, menu and visibility
        // toggle callbacks to the fragment.
        adapter = new LessonAdapter(getContext(), classDetails, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here. It runs again after an add screen returns RESULT_OK, on a refresh
        // menu tap, on refresh() and on a rename event. Each call shows progress, and the reply's
        // handler hides it.
        loadLessons();
        setTitle(folder.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lessons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        FloatingActionButton addButton = view.findViewById(R.id.add);
        // Only the class owner sees the add button, the same rule as isLessonMenuEnabled. For
        // non-owners it is GONE, so it takes no space.
        addButton.setVisibility(classDetails.isClassOwner() ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddLessonsActivity.class);
                intent.putExtra("class", classModel);
                intent.putExtra("folder", folder);
                // Request code 15 must match the check in onActivityResult. That check reloads the
                // list only when the add screen finishes with RESULT_OK, so a cancel leaves the
                // list unchanged.
                startActivityForResult(intent, 15);
            }
        });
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            loadLessons();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_lessons, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
        // Integer.MAX_VALUE lifts the SearchView's width cap so the expanded field can span the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // The listener is reinstalled each time the menu is prepared. Both callbacks pass the text
        // to the adapter, so the list filters on every keystroke as well as on submit. Returning
        // true marks the query as handled here.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.setFilter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.setFilter(newText);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.refresh_menu:
                loadLessons();
                break;
        }
        // The refresh item still falls through to super, and super's result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onLessonClick(Lesson lesson) {
        // Progress stays up until a LessonDetailsLoadedEvent or LessonDetailsLoadErrorEvent
        // handler dismisses it.
        showProgress();
        getRequestQueue().add(new ApiRequest<>(Request.Method.GET,
                String.format(Locale.ENGLISH, "https://nodeapi.vendor.example/classes/%d/lessons/%d", classModel.getId(), lesson.getId()),
                new LessonDetailsListener(),
                new LessonDetailsParser()).enableAuthToken());
    }

    @Override
    public boolean isLessonMenuEnabled() {
        // The lesson menu uses the same owner flag that shows the add button.
        return classDetails.isClassOwner();
    }

    @Override
    public boolean onLessonMenuItemClick(Lesson lesson, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.delete_menu:
                getRequestQueue().add(new ApiRequest<>(Request.Method.DELETE,
                        String.format(Locale.ENGLISH, "https://nodeapi.vendor.example/classes/%d/lessons/%d", classModel.getId(), lesson.getId())).enableAuthToken());
                // The row is removed at once, without waiting for the DELETE. That request has no
                // listener, so its outcome is not reported here. Any other item id does nothing,
                // and false is returned in every case.
                adapter.remove(lesson);
                break;
        }
        return false;
    }

    @Override
    public void onLessonVisibilityToggle(Lesson lesson) {
        // Sends the toggled visibility, then updates the row locally
        getRequestQueue().add(new ApiRequest<>(Request.Method.PUT,
                String.format(Locale.ENGLISH, "https://nodeapi.vendor.example/classes/%d/folder/%d/lesson/%d/changeVisibility", classModel.getId(), folder.getId(), lesson.getId()))
                .addJsonParam("IsVisible", lesson.isVisible() ? 0 : 1)
                .enableAuthToken());
        // The flip must come after the request is built, because IsVisible was read from the old
        // state. A visible lesson sends 0 and then becomes hidden; a hidden one sends 1 and
        // becomes visible.
        lesson.setVisible(!lesson.isVisible());
        // Only the toggled row is rebound, found by its position in the adapter.
        adapter.notifyItemChanged(adapter.getPosition(lesson));
    }

    @Override
    public void refresh() {
        loadLessons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LessonDetailsLoadedEvent event) {
        dismissProgress();
        LessonDetails lessonDetails = event.getResponse().getLessonDetails();
        Intent intent = new Intent(getActivity(), ContentWebViewActivity.class);
        // The page content and title of the details reach the web view screen as the "content" and
        // "title" extras.
        intent.putExtra("content", lessonDetails.getPageContent());
        intent.putExtra("title", lessonDetails.getTitle());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LessonDetailsLoadErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LessonsLoadedEvent event) {
        dismissProgress();
        // The lessons from the response become the adapter's items.
        adapter.setItems(event.getResponse().getLessons());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LessonsLoadErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RenameEvent event) {
        // A rename sends the same folder-lessons request as loadLessons, with an empty search
        // text, so the list is fetched again after the rename.
        showProgress();
        getRequestQueue().add(new ApiRequest<>(Request.Method.GET,
                String.format(Locale.ENGLISH, "https://nodeapi.vendor.example/classes/%d/folder/%d/lessons?srch_txt=",
                        classModel.getId(),
                        folder.getId()), new LessonsListener(), new LessonsParser()).enableAuthToken());
    }

    private void loadLessons() {
        showProgress();
        getRequestQueue().add(new ApiRequest<>(Request.Method.GET, String.format(Locale.ENGLISH, "https://nodeapi.vendor.example/classes/%d/folder/%d/lessons?srch_txt=", classModel.getId(), folder.getId()), new LessonsListener(), new LessonsParser()).enableAuthToken());
    }

    /**
     * Being static, this holds no reference to the fragment. It only turns the queue's success or
     * failure into a LessonsLoadedEvent or LessonsLoadErrorEvent, which any registered
     * LessonsFragment receives.
     */
    private static final class LessonsListener implements RequestListener<LessonsResponse> {

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new LessonsLoadErrorEvent(error));
        }

        @Override
        public void onResponse(LessonsResponse response) {
            EventBus.getDefault().post(new LessonsLoadedEvent(response));
        }
    }

    /**
     * Same pattern for one lesson's details: a reply becomes a LessonDetailsLoadedEvent, which
     * opens the web view, and a failure becomes a LessonDetailsLoadErrorEvent.
     */
    private static final class LessonDetailsListener implements RequestListener<LessonDetailsResponse> {

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new LessonDetailsLoadErrorEvent(error));
        }

        @Override
        public void onResponse(LessonDetailsResponse response) {
            EventBus.getDefault().post(new LessonDetailsLoadedEvent(response));
        }
    }
}
