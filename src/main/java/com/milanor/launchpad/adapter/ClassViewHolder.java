/*
 * Binds a Class row. A click passes the class to the callback, the class is set on the
 * ClassViewModel this holder shares with its binding, and the owner's icon is loaded into the
 * avatar view.
 */
package com.milanor.launchpad.adapter;

import android.text.TextUtils;
import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnClassInteractionCallback;
import com.milanor.launchpad.databinding.ClassItemBinding;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.binding.model.ClassViewModel;
import com.squareup.picasso.Picasso;

class ClassViewHolder extends BaseViewHolder<Class> {
    private final ClassItemBinding binding;

    private final OnClassInteractionCallback callback;
    /**
     * One model per holder, created by ClassesAdapter and already attached to the binding. bind
     * swaps the class inside it and never creates a new model.
     */
    private final ClassViewModel viewModel;

    ClassViewHolder(ClassItemBinding binding,
                           ClassViewModel viewModel,
                           OnClassInteractionCallback callback) {
        super(binding.getRoot());

        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override protected void bind(final Class clazz) {
        // The listener is replaced on every bind, so a recycled row reports the class it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                callback.onClassClick(clazz);
            }
        });

        viewModel.setClazz(clazz);

        // Looked up on every bind and used as both width and height of the avatar request.
        final int imageSize = itemView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.material_layout_avatar);
        // TextUtils.isEmpty covers both null and "", and both fall back to default_avatar without
        // any image request.
        if (!TextUtils.isEmpty(clazz.getOwnerIconUrl())) {
            Picasso.with(itemView.getContext())
                    .load(clazz.getOwnerIconUrl())
                    .resize(imageSize, imageSize)
                    .centerCrop().placeholder(R.drawable.default_avatar)
                    .into(binding.avatar);
        } else {
            // Cancels a load still pending for an earlier class and replaces whatever image the
            // recycled row showed for it.
            Picasso.with(itemView.getContext()).cancelRequest(binding.avatar);
            binding.avatar.setImageResource(R.drawable.default_avatar);
        }
    }
}
