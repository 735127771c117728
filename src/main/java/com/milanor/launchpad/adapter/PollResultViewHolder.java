/*
 * Shows one poll option's result as its text, its raw vote count and a progress bar filled to the
 * option's share of the poll's total votes.
 */
package com.milanor.launchpad.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.PollOption;

class PollResultViewHolder extends BaseViewHolder {

    private final TextView countText;
    private final ProgressBar progressBar;
    private final TextView optionText;
    private final Poll poll;

    PollResultViewHolder(View itemView, Poll poll) {
        super(itemView);
        this.poll = poll;

        // The views are looked up once here, so bindOption only sets their values.
        countText = itemView.findViewById(R.id.count);
        optionText = itemView.findViewById(R.id.option);
        progressBar = itemView.findViewById(R.id.progress);
    }

    @Override
    protected void bind(final Object item) {
        bindOption((PollOption) item);
    }

    protected void bindOption(final PollOption option) {
        // This is an integer percentage, truncated: 2 of 3 votes gives 200 / 3 = 66. Multiplying
        // before dividing keeps precision, since 2 / 3 * 100 would be 0. A zero total yields 0
        // instead of dividing by zero.
        int progress = poll.getTotalVotes() > 0 ? option.getResult() * 100 / poll.getTotalVotes() : 0;

        progressBar.setProgress(progress);
        optionText.setText(option.getOption());
        countText.setText(String.valueOf(option.getResult()));
    }
}
