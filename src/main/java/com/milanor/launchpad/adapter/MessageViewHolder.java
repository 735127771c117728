/*
 * Binds one message row: a tap goes to callback.onMessageClick, the view model gets the message
 * and the adapter's base level, and the avatar is loaded with Picasso. baseLevel is fixed when the
 * holder is created and does not change on later binds.
 */
package com.milanor.launchpad.adapter;

import android.text.TextUtils;
import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnMessageInteractionCallback;
import com.milanor.launchpad.databinding.MessageItemBinding;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;
import com.squareup.picasso.Picasso;

class MessageViewHolder extends BaseViewHolder<Message> {

    private final MessageItemBinding binding;
    private final MessageViewModel viewModel;
    private final OnMessageInteractionCallback callback;

    private final int baseLevel;

    MessageViewHolder(MessageItemBinding binding, MessageViewModel viewModel, OnMessageInteractionCallback callback, int baseLevel) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
        this.baseLevel = baseLevel;
    }

    @Override
    protected void bind(Message model) {
        bindMessage(model);
    }

    protected void bindMessage(final Message message) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onMessageClick(message);
            }
        });
        viewModel.setMessage(message);
        // baseLevel comes from the adapter's minimum level at the time this holder was created.
        viewModel.setBaseLevel(baseLevel);
        // With no URL a pending load is cancelled and the default avatar is set directly, so a
        // reused row does not keep or later get another user's picture.
        if (!TextUtils.isEmpty(message.getUserImageUrl())) {
            // The avatar is resized to this square pixel size because Picasso's centerCrop needs a
            // target size.
            int size = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.material_layout_avatar);
            Picasso.with(itemView.getContext()).load(message.getUserImageUrl())
                    .resize(size, size)
                    .centerCrop()
                    .placeholder(R.drawable.default_avatar).into(binding.avatar);
        } else {
            Picasso.with(itemView.getContext()).cancelRequest(binding.avatar);
            binding.avatar.setImageResource(R.drawable.default_avatar);
        }
    }
}
