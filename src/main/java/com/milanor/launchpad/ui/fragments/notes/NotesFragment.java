/*
 * Notes section of the drawer: lists the user's notes, opens a note in NoteEditActivity on a tap
 * (the add button opens it with no note, to write a new one) and deletes a note from its menu.
 * Requests go onto the shared queue and static listeners post their outcome on EventBus; the
 * fragment is subscribed between onStart and onStop. The list reloads when the editor returns
 * RESULT_OK.
 */
package com.milanor.launchpad.ui.fragments.notes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.note.NoteEditActivity;
import com.milanor.launchpad.adapter.NotesAdapter;
import com.milanor.launchpad.callback.OnNoteInteractionCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.NotesParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.events.EditNoteErrorEvent;
import com.milanor.launchpad.model.events.EditNoteEvent;
import com.milanor.launchpad.model.events.NotesLoadErrorEvent;
import com.milanor.launchpad.model.events.NotesLoadedEvent;
import com.milanor.launchpad.model.notes.Note;
import com.milanor.launchpad.model.notes.NotesResponse;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotesFragment extends BaseFragment implements OnNoteInteractionCallback {

    static final String NOTES_URL = "https://api.portal.example/notes";

    private NotesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NotesAdapter(getContext(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.notes);
        loadNotes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A list with an add button: the lessons layout has exactly that.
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
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNote(null);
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
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            loadNotes();
        }
    }

    @Override
    public void onNoteClick(Note note) {
        openNote(note);
    }

    @Override
    public void onNoteDelete(Note note) {
        getRequestQueue().add(new ApiRequest<>(Request.Method.DELETE,
                String.format(Locale.ENGLISH, NOTES_URL + "/%d", note.getId()),
                new NoteListener()).enableAuthToken());
        // The row goes at once; a failed delete reloads the list.
        adapter.remove(note);
    }

    @Override
    public void refresh() {
        loadNotes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotesLoadedEvent event) {
        dismissProgress();
        adapter.setItems(event.getResponse().getNotes());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotesLoadErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditNoteErrorEvent event) {
        handleError(event.getError());
        loadNotes();
    }

    /**
     * The note travels under "note" (null for a new one), so the editor always gets arguments.
     */
    private void openNote(Note note) {
        Intent intent = new Intent(getActivity(), NoteEditActivity.class);
        intent.putExtra("note", note);
        startActivityForResult(intent, 23);
    }

    private void loadNotes() {
        showProgress();
        getRequestQueue().add(new ApiRequest<>(Request.Method.GET, NOTES_URL,
                new NotesListener(), new NotesParser()).enableAuthToken());
    }

    private static final class NotesListener implements RequestListener<NotesResponse> {

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new NotesLoadErrorEvent(error));
        }

        @Override
        public void onResponse(NotesResponse response) {
            EventBus.getDefault().post(new NotesLoadedEvent(response));
        }
    }

    /**
     * Outcome of a save or delete: EditNoteEvent on success, EditNoteErrorEvent on failure.
     */
    static final class NoteListener implements RequestListener<Object> {

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new EditNoteErrorEvent(error));
        }

        @Override
        public void onResponse(Object response) {
            EventBus.getDefault().post(new EditNoteEvent());
        }
    }
}
