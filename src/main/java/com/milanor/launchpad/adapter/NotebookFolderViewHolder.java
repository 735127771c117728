package com.milanor.launchpad.adapter;

import android.view.View;

import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnFolderInteractionCallback;
import com.milanor.launchpad.databinding.FolderItemBinding;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.ui.binding.model.FolderViewModel;

/**
 * Binds one Folder row; a plain tap opens the folder and a tap on the icon raises the visibility
 * toggle callback.
 */
class NotebookFolderViewHolder extends BaseViewHolder<Folder> {
    private final FolderItemBinding binding;
    private final FolderViewModel viewModel;
    private final OnFolderInteractionCallback callback;

    NotebookFolderViewHolder(final FolderItemBinding binding,
                             final FolderViewModel viewModel,
                             final OnFolderInteractionCallback callback) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void bind(final Folder item) {
        bindFolder(item);
    }

    public void bindFolder(final Folder folder) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onFolderClick(folder);
            }
        });
        // The icon gets its own listener, so a tap on it reports onFolderVisibilityToggle
        // rather than onFolderClick.
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callback.onFolderVisibilityToggle(folder);
            }
        });
        // The view model is shared per holder and replaced on every bind, so it always reflects
        // the last folder bound.
        viewModel.setFolder(folder);
    }
}
