package com.milanor.launchpad.adapter;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.databinding.SpecialAppCardBinding;
import com.milanor.launchpad.model.apps.AppModel;

/**
 * Card for the edit, remove and delete actions, which differ only in icon.
 */
class SpecialAppViewHolder extends AppBaseViewHolder {

    private final SpecialAppCardBinding binding;

    SpecialAppViewHolder(SpecialAppCardBinding binding) {
        // Passed no second argument, since these cards have nothing beyond their icon to bind.
        super(binding.getRoot(), null);
        this.binding = binding;
    }

    @Override
    void bindItem(final AppModel appModel) {
        // Any other type keeps 0, which sets no image.
        int icon = 0;
        switch (appModel.getType()) {
            case EDIT:
                icon = R.drawable.ic_edit_app;
                break;
            case REMOVE:
                icon = R.drawable.ic_remove_app;
                break;
            case DELETE:
                icon = R.drawable.ic_delete_app;
                break;
        }
        binding.icon.setImageResource(icon);
    }

}
