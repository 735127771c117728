/*
 * Binds one CloudFile row. A row tap goes to callback.onFileClick. When file operations are
 * enabled, a more button builds a popup on each tap, picking the file or folder menu and hiding
 * entries the file does not allow, and sends the chosen item to callback.onFileMenuItemClick. The
 * view model gets the file last, after the listeners are set.
 */
package com.milanor.launchpad.adapter;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.callback.OnFileInteractionCallback;
import com.milanor.launchpad.databinding.DriveFileBinding;
import com.milanor.launchpad.ui.binding.model.DriveFileViewModel;
import com.milanor.launchpad.utils.DeviceUtils;
import com.milanor.launchpad.utils.FileUtils;
import com.tallalio.cloud.integration.model.base.CloudFile;

class DriveFileViewHolder extends RecyclerView.ViewHolder {

    private final DriveFileBinding binding;
    private final DriveFileViewModel viewModel;
    private final OnFileInteractionCallback callback;

    DriveFileViewHolder(DriveFileBinding binding, DriveFileViewModel viewModel, OnFileInteractionCallback callback) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    void bind(final CloudFile file) {
        // Listeners are replaced on every bind because holders are recycled, and each one captures
        // the file it was bound with.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFileClick(file);
                }
            }
        });

        // The more button shows only for files or editable entries.
        if (callback != null && callback.areFileOperationsEnabled() && (file.isFile() || file.isEditable())) {
            binding.moreButton.setVisibility(View.VISIBLE);
            binding.moreButton.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unused")
                @Override
                public void onClick(View v) {
                    // The menu is rebuilt on every tap, so item visibility reflects the file's
                    // state at that moment.
                    PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                    popupMenu.getMenuInflater().inflate(file.isFile() ?
                            R.menu.menu_file : R.menu.menu_folder, popupMenu.getMenu());

                    // Only the file menu is searched for print_menu, while rename_menu and
                    // delete_menu are looked up with no null check, so both menu resources must
                    // define those two ids.
                    if (file.isFile()) {
                        popupMenu.getMenu().findItem(R.id.print_menu).setVisible(DeviceUtils.isPrintSupported() &&
                                FileUtils.isPreviewable(file.getName()));
                    }

                    MenuItem menuItem = popupMenu.getMenu().findItem(R.id.rename_menu);
                    menuItem.setVisible(file.isEditable());

                    menuItem = popupMenu.getMenu().findItem(R.id.delete_menu);
                    menuItem.setVisible(file.isEditable());

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @SuppressWarnings("unused")
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // callback cannot be null here, because this listener is only set when
                            // callback is non-null.
                            return callback.onFileMenuItemClick(file, menuItem);
                        }
                    });

                    popupMenu.show();
                }
            });
        } else {
            // Clearing the listener keeps a recycled row from opening a menu for the file it
            // showed before.
            binding.moreButton.setVisibility(View.GONE);
            binding.moreButton.setOnClickListener(null);
        }
        // The tag is set in both branches, so it always holds the currently bound file.
        binding.moreButton.setTag(file);
        viewModel.setFile(file);
    }
}
