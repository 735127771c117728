/*
 * For each new row it inflates folder_item through data binding and creates one FolderViewModel
 * for the class. It attaches that model to the binding before building the
 * NotebookFolderViewHolder with the shared callback, and the holder then reuses the same model
 * every time it is bound.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.FilterableBaseAdapter;
import com.milanor.launchpad.callback.OnFolderInteractionCallback;
import com.milanor.launchpad.databinding.FolderItemBinding;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.ui.binding.model.FolderViewModel;

/**
 * Filterable list of Folders using folder_item rows. Every view model is built from the class
 * given to the constructor.
 */
public class FolderAdapter extends FilterableBaseAdapter<Folder, NotebookFolderViewHolder> {

    private final Context context;
    private final ClassDetails classDetails;
    private final OnFolderInteractionCallback callback;

    public FolderAdapter(Context context, ClassDetails classDetails, OnFolderInteractionCallback callback) {
        this.context = context;
        this.classDetails = classDetails;
        this.callback = callback;
    }

    @Override
    public NotebookFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view model is made per holder, not per item, so binding a new folder updates this
        // object in place.
        FolderViewModel viewModel = new FolderViewModel(classDetails);

        FolderItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.folder_item, parent, false);

        binding.setViewModel(viewModel);
        // Pending bindings are applied right away, so the new row already reflects the model
        // instead of waiting for the next frame.
        binding.executePendingBindings();

        return new NotebookFolderViewHolder(binding, viewModel, callback);
    }
}
