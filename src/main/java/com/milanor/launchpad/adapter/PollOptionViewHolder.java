/*
 * Draws one poll option as a checkbox whose checked state is read from a set of selected ids
 * shared with the adapter. Taps are sent back through PollCallback rather than changing the set
 * here.
 */
package com.milanor.launchpad.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.model.classes.PollOption;

import java.util.Set;

class PollOptionViewHolder extends BaseViewHolder {

    private final CheckBox checkBox;
    private final Set<Long> selectedIds;
    private final PollCallback callback;

    PollOptionViewHolder(View itemView, Set<Long> selectedIds, PollCallback callback) {
        super(itemView);
        this.selectedIds = selectedIds;
        this.callback = callback;
        checkBox = itemView.findViewById(R.id.checkbox);
    }

    @Override
    protected void bind(final Object item) {
        bindOption((PollOption) item);
    }

    protected void bindOption(final PollOption option) {
        checkBox.setText(option.getOption());
        // The checked state is recomputed from the shared set on every bind, so a recycled
        // checkbox doesn't keep another option's tick.
        checkBox.setChecked(selectedIds.contains(option.getId()));
        // The click only reports the tap; the adapter edits the set and redraws the row, which
        // corrects the checkbox.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOptionSelected(option);
            }
        });
    }
}
