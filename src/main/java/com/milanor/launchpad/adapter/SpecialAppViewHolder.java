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
        // Passed no callback, since these cards take drops, not clicks.
        super(binding.getRoot(), null);
        this.binding = binding;
    }

    @Override
    void bind(AppModel appModel) {
        // Without a callback no click listeners are set; only the icon is bound.
        bindItem(appModel);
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
