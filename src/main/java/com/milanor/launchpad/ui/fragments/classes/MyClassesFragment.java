/*
 * Lists the user's classes sorted by name, with a search box that filters the list, and opens a
 * class screen when one is tapped. The list and details requests go onto the shared queue, and
 * static listeners post each outcome on EventBus. The main-thread onEvent handlers then dismiss
 * progress and either fill the adapter, start ClassActivity or pass the error to handleError.
 * Registration spans onCreate to onDestroy, so results are still delivered while the fragment is
 * stopped.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.content.Intent;
import android.os.Bundle;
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
import com.milanor.launchpad.activity.classes.ClassActivity;
import com.milanor.launchpad.adapter.ClassesAdapter;
import com.milanor.launchpad.callback.OnClassInteractionCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.ClassesDetailsParser;
import com.milanor.launchpad.http.parser.ClassesParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassesDetailsResponse;
import com.milanor.launchpad.model.classes.ClassesResponse;
import com.milanor.launchpad.model.events.ClassDetailsLoadErrorEvent;
import com.milanor.launchpad.model.events.ClassDetailsLoadedEvent;
import com.milanor.launchpad.model.events.ClassesLoadErrorEvent;
import com.milanor.launchpad.model.events.ClassesLoadedEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassesFragment extends BaseFragment implements OnClassInteractionCallback {

    private ClassesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
        // The adapter is built in onCreate so it exists before onViewCreated attaches it and
        // before any loaded event reaches it. The fragment itself receives the class taps.
        adapter = new ClassesAdapter(getContext(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.my_classes);
        // The title is set before the first load. Progress then stays up until a
        // ClassesLoadedEvent or ClassesLoadErrorEvent arrives.
        loadClasses();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_classes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate. Without it, the bus would
        // keep delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_classes, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
        // Integer.MAX_VALUE lifts the width cap. The listener filters the adapter on every change
        // and on submit, and returning true marks the query as handled.
        searchView.setMaxWidth(Integer.MAX_VALUE);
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
    public void onClassClick(Class classModel) {
        showProgress();
        // The tapped class travels inside the listener so the details event can carry both the
        // class and the response to ClassActivity.
        getRequestQueue().add(new ApiRequest<>(Request.Method.GET,
                String.format(Locale.ENGLISH, "https://api.vendor.example/classes/%d", classModel.getId()),
                new ClassDetailsListener(classModel),
                new ClassesDetailsParser()).enableAuthToken());
    }

    @Override
    public void refresh() {
        loadClasses();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassesLoadedEvent event) {
        dismissProgress();
        List<Class> classes = event.getResponse().getClasses();
        // The response's own list is sorted in place before the adapter receives it.
        Collections.sort(classes, new ClassComparator());
        adapter.setItems(classes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassDetailsLoadedEvent event) {
        dismissProgress();
        Intent intent = new Intent(getActivity(), ClassActivity.class);
        intent.putExtra("class", event.getClassModel());
        // ClassActivity receives the tapped class and its details as the "class" and
        // "class_details" extras.
        intent.putExtra("class_details", event.getResponse().getDetails());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassesLoadErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassDetailsLoadErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    private void loadClasses() {
        showProgress();
        getRequestQueue().add(new ApiRequest<>(Request.Method.GET, "https://api.vendor.example/classes", new ClassesListener(), new ClassesParser()).enableAuthToken());
    }

    private static class ClassComparator implements Comparator<Class> {

        public int compareByName(Class left, Class right) {
            // Plain String.compareTo orders by char value and is case-sensitive, so "Zoo" sorts
            // before "art" because 'Z' (90) is less than 'a' (97). A class with a null name makes
            // the sort throw.
            return left.getName().compareTo(right.getName());
        }

        @Override
        public int compare(Class lhs, Class rhs) {
            return compareByName(lhs, rhs);
        }
    }

    /**
     * Being static, this holds no reference to the fragment. It turns the list reply or failure
     * into a ClassesLoadedEvent or ClassesLoadErrorEvent.
     */
    private static class ClassesListener implements RequestListener<ClassesResponse> {

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new ClassesLoadErrorEvent(error));
        }

        @Override
        public void onResponse(ClassesResponse response) {
            EventBus.getDefault().post(new ClassesLoadedEvent(response));
        }
    }

    private static class ClassDetailsListener implements RequestListener<ClassesDetailsResponse> {

        /**
         * The tapped class is kept because ClassDetailsLoadedEvent pairs it with the response for
         * the screen that opens next.
         */
        private final Class classModel;

        private ClassDetailsListener(Class classModel) {
            this.classModel = classModel;
        }

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new ClassDetailsLoadErrorEvent(error));
        }

        @Override
        public void onResponse(ClassesDetailsResponse response) {
            EventBus.getDefault().post(new ClassDetailsLoadedEvent(classModel, response));
        }
    }

}
