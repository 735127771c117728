/*
 * Shows a note's text and how long ago it was made. Tapping the row opens the note, and the more
 * button opens a delete-only menu. The base holder is raw, so bind receives Object and casts it to
 * Note.
 */
package com.milanor.launchpad.adapter;

import android.support.v7.widget.PopupMenu;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnNoteInteractionCallback;
import com.milanor.launchpad.model.notes.Note;

class NoteViewHolder extends BaseViewHolder {

    private final OnNoteInteractionCallback callback;

    private final TextView contentView;
    private final TextView dateView;
    private final View moreButton;

    NoteViewHolder(View itemView, OnNoteInteractionCallback callback) {
        super(itemView);
        this.callback = callback;
        contentView = itemView.findViewById(R.id.content);
        dateView = itemView.findViewById(R.id.date);
        moreButton = itemView.findViewById(R.id.more);
    }

    @Override
    protected void bind(Object model) {
        // Every item given to this holder must be a Note, or the cast throws ClassCastException.
        bindNote((Note) model);
    }

    protected void bindNote(final Note note) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onNoteClick(note);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_delete, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Ids other than delete_menu return false, leaving the click unhandled.
                        boolean handled = false;
                        if (menuItem.getItemId() == R.id.delete_menu) {
                            callback.onNoteDelete(note);
                            handled = true;
                        }
                        return handled;
                    }
                });
                popupMenu.show();
            }
        });
        contentView.setText(note.getText());
        // Minutes are the finest unit shown, and the abbreviated relative form shortens unit
        // words; note.getDate() must be non-null.
        dateView.setText(DateUtils.getRelativeTimeSpanString(note.getDate().getTime(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE));
    }
}
