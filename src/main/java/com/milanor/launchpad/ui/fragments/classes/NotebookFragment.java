/*
 * Shows a class's lesson folders in a searchable list and lets the user open them, toggle their
 * visibility and reload them. Loading is a GET whose listener wraps the reply in a
 * FoldersLoadedEvent or FoldersLoadErrorEvent and passes it to the EventBus. The @Subscribe
 * methods here take those events on the main thread and either fill the shared FolderAdapter or
 * show the error. Reloads start on first attach, on refresh, on a FolderCreatedEvent, and on an OK
 * result from LessonsActivity.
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
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.classes.LessonsActivity;
import com.milanor.launchpad.adapter.FolderAdapter;
import com.milanor.launchpad.callback.OnFolderInteractionCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.FoldersParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.model.classes.FoldersResponse;
import com.milanor.launchpad.model.events.FolderCreatedEvent;
import com.milanor.launchpad.model.events.FoldersLoadErrorEvent;
import com.milanor.launchpad.model.events.FoldersLoadedEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotebookFragment extends BaseFragment implements OnFolderInteractionCallback {

    /**
     * Read from the "class" argument in onCreate. Its id goes into every request URL, so the
     * fragment must be built through newInstance or with the same keys.
     */
    private com.milanor.launchpad.model.classes.Class schoolClass;
    /**
     * Read from "class_details". It decides whether the add-folder button shows, and it is
     * forwarded to the adapter and to LessonsActivity.
     */
    private ClassDetails details;

    /**
     * Built once in onCreate rather than in onViewCreated, so the loaded folders outlive a
     * recreated view. Every event handler and click writes to this one adapter.
     */
    private FolderAdapter folderAdapter;

    /**
     * Packs both parcelables under the keys that onCreate reads back. Other keys would leave the
     * fields null, and the first dereference in onViewCreated or loadFolders would throw a
     * NullPointerException.
     */
    public static NotebookFragment newInstance(com.milanor.launchpad.model.classes.Class schoolClass, ClassDetails details) {
        Bundle args = new Bundle();
        args.putParcelable("class", schoolClass);
        args.putParcelable("class_details", details);

        NotebookFragment fragment = new NotebookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment, so the search item would never appear.
        setHasOptionsMenu(true);

        schoolClass = getArguments().getParcelable("class");
        details = getArguments().getParcelable("class_details");

        // Needs details already read, which is why it follows the two argument reads. Passing this
        // as the OnFolderInteractionCallback routes clicks and refresh back to onFolderClick,
        // onFolderVisibilityToggle and onRefresh.
        folderAdapter = new FolderAdapter(getContext(), details, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated has attached the adapter, so the first load begins against a
        // list that is already in place.
        loadFolders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notebook, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(folderAdapter);

        FloatingActionButton addFolder = view.findViewById(R.id.add_folder);
        // Only class owners see the add button. For everyone else it is GONE, so it takes no
        // layout space and cannot be tapped.
        addFolder.setVisibility(details.isClassOwner() ? View.VISIBLE : View.GONE);
        addFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown through the child fragment manager and receives only the
                // class. No value comes back from it here; the list reloads when a
                // FolderCreatedEvent arrives.
                NotebookCreateFolderDialog.newInstance(schoolClass)
                        .show(getChildFragmentManager(), null);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so each start is matched by one stop call on
        // the same default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_notebook, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
        // Integer.MAX_VALUE lifts the SearchView's width cap so the expanded field can fill the
        // bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Runs on every menu preparation and replaces the listener each time. Both callbacks send
        // their text to folderAdapter.setFilter and return true, so filtering follows each change and
        // a submit is handled here.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                folderAdapter.setFilter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                folderAdapter.setFilter(newText);
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 17 is the request code that onFolderClick uses. Only a LessonsActivity that ends with
        // RESULT_OK triggers a reload; a cancelled return or any other code leaves the list
        // unchanged.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK)
            loadFolders();
    }

    @Override
    public void onFolderClick(Folder folder) {
        // Forwards the class, details and clicked folder under "class", "class_details" and
        // "folder". It starts for a result so that onActivityResult can reload afterwards.
        Intent intent = new Intent(getContext(), LessonsActivity.class);
        intent.putExtra("class", schoolClass);
        intent.putExtra("class_details", details);
        intent.putExtra("folder", folder);
        startActivityForResult(intent, 17);
    }

    @Override
    public void onFolderVisibilityToggle(Folder folder) {
        // Sends the opposite of the current visibility before the local flip: a visible folder
        // sends IsVisible 0 and becomes hidden, and a hidden one sends 1 and becomes visible. No
        // listener is passed, so the local change does not wait for the server's answer.
        getRequestQueue().add(new ApiRequest(Request.Method.PUT,
                String.format(Locale.ENGLISH, "https://nodeapi.milanor.com/classes/%d/lesson/folders/%d/changeVisibility", schoolClass.getId(), folder.getId()))
                .addJsonParam("IsVisible", folder.isVisible() ? 0 : 1)
                .enableAuthToken());

        // Must come after the request is built, because the IsVisible value above is read from the
        // state before this flip.
        folder.setVisible(!folder.isVisible());

        folderAdapter.notifyItemChanged(folderAdapter.getPosition(folder));
    }

    @Override
    public void onRefresh() {
        loadFolders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FoldersLoadedEvent event) {
        // Both load outcomes hide the progress that loadFolders showed, so every GET ends it
        // whether it succeeds or fails.
        dismissProgress();

        FoldersResponse response = event.getResponse();
        folderAdapter.setItems(response.getFolders());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FoldersLoadErrorEvent event) {
        dismissProgress();

        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderCreatedEvent event) {
        // Reloads the whole list from the server rather than inserting a single folder.
        loadFolders();
    }

    /**
     * Shows progress, then queues a GET for the class's folders. FoldersParser turns the body into
     * a FoldersResponse, and FoldersListener turns the outcome into an event whose handler hides
     * the progress. It is called from onActivityCreated, onRefresh, onActivityResult and the
     * FolderCreatedEvent handler.
     */
    private void loadFolders() {
        showProgress();

        getRequestQueue().add(new ApiRequest(Request.Method.GET,
                String.format(Locale.ENGLISH, "https://nodeapi.milanor.com/classes/%d/lesson/folders", schoolClass.getId()),
                new FoldersListener(),
                new FoldersParser())
                .enableAuthToken());
    }

    /**
     * Static, so it holds no reference to the fragment. Results reach the fragment only as events,
     * which is why the handlers above ask for ThreadMode.MAIN.
     */
    private static final class FoldersListener implements RequestListener<FoldersResponse> {

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new FoldersLoadErrorEvent(error));
        }

        @Override
        public void onResponse(FoldersResponse response) {
            EventBus.getDefault().post(new FoldersLoadedEvent(response));
        }
    }
}
