/*
 * Lists a poll's options as result rows, giving each holder the same Poll so it can compute the
 * option's share of the total votes.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.model.classes.Poll;

public class PollResultsAdapter extends BaseAdapter {
    private final Context context;
    private final Poll poll;

    public PollResultsAdapter(Context context, Poll poll) {
        this.context = context;
        this.poll = poll;

        // The rows come from this poll's options, so the adapter serves exactly one poll.
        setItems(poll.getOptions());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      final int viewType) {
        return createPollResultViewHolder(parent, viewType);
    }

    public PollResultViewHolder createPollResultViewHolder(final ViewGroup parent,
                                                           final int viewType) {
        // The whole Poll goes to each holder, not just the option, because the percentage needs
        // the poll's total vote count.
        return new PollResultViewHolder(LayoutInflater.from(context).inflate(R.layout.poll_result_item, parent, false),
                poll);
    }
}
