/*
 * Edits one note (argument "note"; null writes a new one). Done saves it: a new note is POSTed to
 * the notes collection, an existing one PUT to its own path, with the text as form field "Text".
 * EditNoteEvent finishes the screen with RESULT_OK; EditNoteErrorEvent reports the error and keeps
 * the text for another try.
 */
package com.milanor.launchpad.ui.fragments.notes;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.events.EditNoteErrorEvent;
import com.milanor.launchpad.model.events.EditNoteEvent;
import com.milanor.launchpad.model.notes.Note;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Stays registered on EventBus from onCreate to onDestroy, so it receives save outcomes even while
 * stopped, unlike NotesFragment, which listens only while started.
 */
public class NoteEditFragment extends BaseFragment {

    /**
     * Null when writing a new note; saveNote uses this to choose between POST and PUT.
     */
    private Note note;
    private EditText textEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // When no arguments are given, the fragment behaves as it does for a new note.
        note = getArguments() != null ? getArguments().getParcelable("note") : null;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.notes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The single-field editor layout, made multi-line below.
        return inflater.inflate(R.layout.dialog_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textEdit = view.findViewById(R.id.editor);
        textEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Lifts any line limit from the inflated layout, so the editor grows with the note.
        textEdit.setMaxLines(Integer.MAX_VALUE);
        // The text is set only on first creation, because after a rotation the EditText restores
        // the user's unsaved edits itself and setText would overwrite them.
        if (note != null && savedInstanceState == null) {
            textEdit.setText(note.getText());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done_menu) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread, where dismissProgress and finishing the screen touch the UI.
     * The RESULT_OK is what makes NotesFragment reload its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditNoteEvent event) {
        dismissProgress();
        finishWithResult(Activity.RESULT_OK, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditNoteErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    /**
     * Shows progress first; whichever of the two events arrives afterwards dismisses it.
     */
    private void saveNote() {
        showProgress();
        // For note id 42 the URL is NOTES_URL followed by "/42". Locale.ENGLISH keeps the digits
        // ASCII whatever the device locale.
        String url = note == null ? NotesFragment.NOTES_URL
                : String.format(Locale.ENGLISH, NotesFragment.NOTES_URL + "/%d", note.getId());
        // The text is read when the request is built, so later edits are not sent. NoteListener
        // turns the outcome into an EditNoteEvent or an EditNoteErrorEvent.
        getRequestQueue().add(new ApiRequest<>(note == null ? Request.Method.POST : Request.Method.PUT,
                url, new NotesFragment.NoteListener())
                .addParam("Text", textEdit.getText().toString())
                .enableAuthToken());
    }
}
