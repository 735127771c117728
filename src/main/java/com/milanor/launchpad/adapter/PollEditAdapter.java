/*
 * Builds editable poll option rows through data binding. Each holder gets its own new
 * PollOptionViewModel, which is set on the inflated binding so the layout reads from the same
 * model the holder later fills.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.databinding.PollEditItemBinding;
import com.milanor.launchpad.ui.binding.model.PollOptionViewModel;

public class PollEditAdapter extends BaseAdapter {
    private final Context context;

    public PollEditAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPollEditViewHolder(parent, viewType);
    }

    public PollEditViewHolder createPollEditViewHolder(final ViewGroup parent, final int viewType) {
        // The model is created per holder, so each row's bound fields change only with that row's
        // option.
        final PollOptionViewModel model = new PollOptionViewModel();
        final PollEditItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.poll_edit_item, parent, false);
        // The model is set before the holder exists, so binding a row only needs to update the
        // model.
        binding.setModel(model);
        return new PollEditViewHolder(binding, model);
    }
}
