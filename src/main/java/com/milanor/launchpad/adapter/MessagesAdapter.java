/*
 * Tracks the smallest message level seen so far and passes it to each new holder as its base
 * level. Every holder gets a fresh MessageViewModel wired to the same callback and class details.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.callback.OnMessageInteractionCallback;
import com.milanor.launchpad.databinding.MessageItemBinding;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;

import java.util.List;

public class MessagesAdapter extends BaseAdapter<Message, MessageViewHolder> {

    private final Context context;
    private final ClassDetails classDetails;
    private final OnMessageInteractionCallback callback;

    /**
     * Starting at Integer.MAX_VALUE lets the first level seen become the minimum; it is never
     * reset, and it stays MAX_VALUE if only empty lists are set.
     */
    private int minLevel = Integer.MAX_VALUE;

    public MessagesAdapter(Context context, ClassDetails classDetails, OnMessageInteractionCallback callback) {
        this.context = context;
        this.classDetails = classDetails;
        this.callback = callback;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewModel viewModel = new MessageViewModel(context, classDetails);
        viewModel.setCallback(callback);

        MessageItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.message_item, parent, false);

        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        // The level is copied when the holder is created, so holders made before a later setItems
        // lowers the minimum keep the older value.
        return new MessageViewHolder(binding, viewModel, callback, minLevel);
    }

    @Override
    public void setItems(List<Message> items) {
        for (Message item : items) {
            // Example: levels 3, 2, 4 leave minLevel at 2, or lower if an earlier call saw a
            // smaller level.
            minLevel = Math.min(minLevel, item.getLevel());
        }
        // minLevel is updated before the base class receives the items.
        super.setItems(items);
    }
}
