/*
 * Lists a poll's options for voting and owns the set of chosen option ids. Holders read that set
 * to tick their checkboxes and call onOptionSelected on a tap, which edits the set and asks the
 * list to redraw. getSelectedIds returns the live set itself.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.PollOption;

import java.util.HashSet;
import java.util.Set;

public class PollOptionsAdapter extends BaseAdapter implements PollCallback {

    private final Context context;
    /**
     * Holds option ids rather than positions, and is handed by reference to every holder.
     */
    private final Set<Long> selectedIds = new HashSet<>();
    private final Poll poll;

    public PollOptionsAdapter(Context context, Poll poll) {
        this.context = context;
        this.poll = poll;

        setItems(poll.getOptions());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      final int viewType) {
        return createPollOptionViewHolder(parent, viewType);
    }

    public PollOptionViewHolder createPollOptionViewHolder(final ViewGroup parent,
                                                           final int viewType) {
        return new PollOptionViewHolder(LayoutInflater.from(context).inflate(R.layout.poll_option_item, parent, false),
                selectedIds, this);
    }

    @Override
    public void onOptionSelected(PollOption option) {
        // A tap on an already chosen option removes it, so tapping twice deselects.
        if (selectedIds.contains(option.getId())) {
            selectedIds.remove(option.getId());
        } else {
            // For a single-answer poll any earlier choice is cleared and every row redrawn before
            // adding the new id. With option 4 chosen, tapping option 7 leaves only 7.
            if (!poll.hasMultipleAnswer() && selectedIds.size() != 0) {
                selectedIds.clear();
                notifyDataSetChanged();
            }
            selectedIds.add(option.getId());
        }

        // The tapped row is redrawn so its checkbox matches the updated set.
        notifyItemChanged(getPosition(option));
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }
}
