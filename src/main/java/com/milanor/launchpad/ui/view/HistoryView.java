package com.milanor.launchpad.ui.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.databinding.HistoryActionMenuBinding;
import com.milanor.launchpad.ui.binding.model.HistoryActionViewModel;

/**
 * The action view of the history menu item: a history icon with a badge showing the number of
 * history records.
 */
public class HistoryView extends FrameLayout
{
    private final HistoryActionViewModel viewModel = new HistoryActionViewModel();
    private final HistoryActionMenuBinding binding;

    public HistoryView(Context context)
    {
        this(context, null);
    }

    public HistoryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.history_action_menu, this, true);
        binding.setViewModel(viewModel);
    }

    /**
     * The click goes to the inflated menu layout, which the binding disables while there is no history.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        binding.getRoot().setOnClickListener(listener);
    }

    /**
     * Set the number of history records shown in the badge.
     *
     * @param count
     *     the number of history records.
     */
    public void setHistoryCount(int count)
    {
        viewModel.setActionType(count);
    }
}
