/*
 * Shows one editable poll option by handing it to a data-binding view model, so the layout updates
 * from the model and the holder keeps no view references.
 */
package com.milanor.launchpad.adapter;

import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.databinding.PollEditItemBinding;
import com.milanor.launchpad.model.classes.PollOption;
import com.milanor.launchpad.ui.binding.model.PollOptionViewModel;

class PollEditViewHolder extends BaseViewHolder {

    private final PollOptionViewModel viewModel;

    PollEditViewHolder(PollEditItemBinding binding, PollOptionViewModel viewModel) {
        super(binding.getRoot());
        this.viewModel = viewModel;
    }

    @Override
    protected void bind(Object item) {
        // Items are cast to PollOption, so any other type throws ClassCastException.
        bindOption((PollOption) item);
    }

    protected void bindOption(final PollOption option) {
        viewModel.setPollOption(option);
    }
}
