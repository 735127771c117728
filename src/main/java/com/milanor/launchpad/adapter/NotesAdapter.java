/*
 * Creates note rows for a RecyclerView by inflating the note_item layout with the adapter's
 * context. Each holder is handed the single callback given at construction, while item storage and
 * binding come from BaseAdapter.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.callback.OnNoteInteractionCallback;

public class NotesAdapter extends BaseAdapter {
    private final Context context;
    private final OnNoteInteractionCallback callback;

    public NotesAdapter(final Context context, final OnNoteInteractionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      final int viewType) {
        return createNoteViewHolder(parent, viewType);
    }

    public NoteViewHolder createNoteViewHolder(final ViewGroup parent,
                                               final int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row itself. The parent is still
        // passed so the layout's params resolve against it.
        return new NoteViewHolder(LayoutInflater.from(context).inflate(R.layout.note_item, parent, false), callback);
    }
}
