/*
 * Binds one drive-file row to a DriveFileViewModel: the model's file icon goes into an ImageView
 * and its file name into a TextView, while the more button is only exposed for callers to wire up.
 * setViewModel and the model's property callbacks set dirty bits (0x1 whole model, 0x2 icon, 0x4
 * name, 0x8 full invalidation) and request a rebind. executeBindings then snapshots and clears
 * those bits and pushes only the affected values to the views.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;

public class DriveFileBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the more button is found by id, at slot 3; the container, icon and name are found by
     * their layout tags at slots 0 to 2.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.more, 3);
    }
    // views
    public final android.widget.ImageView moreButton;
    private final android.widget.LinearLayout container;
    private final android.widget.ImageView icon;
    private final android.widget.TextView name;
    // variables
    private com.milanor.launchpad.ui.binding.model.DriveFileViewModel viewModel;

    public DriveFileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, used as index 0 by the registration in setViewModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        this.moreButton = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        // Sets the 0x8 bit, so the first executeBindings pass writes both the icon and the name
        // even before a model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public void setViewModel(com.milanor.launchpad.ui.binding.model.DriveFileViewModel ViewModel) {
        // Moves the change listener from any previous model to this one, so the new model's
        // property changes arrive in onFieldChange with slot 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in both masks 0xb and 0xd, so a new model refreshes the icon and the name
            // together.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((com.milanor.launchpad.ui.binding.model.DriveFileViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.milanor.launchpad.ui.binding.model.DriveFileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.DriveFileViewModel ViewModel, int fieldId) {
        // BR._all sets the same bit as a new model; any field id not handled here returns false
        // and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.icon) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the same lock the setters use means a change
            // arriving during this pass marks the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable viewModelIconDrawable = null;
        java.lang.String viewModelName = null;
        com.milanor.launchpad.ui.binding.model.DriveFileViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: a name-only change sets 0x4; 0x4 & 0xb is 0, so the icon is neither read
            // nor written, while 0x4 & 0xd is nonzero and the name is refreshed.
            if ((dirtyFlags & 0xbL) != 0) {



                    // With no model the drawable stays null, so the icon is cleared.
                    if (viewModel != null) {
                        // read viewModel.icon
                        viewModelIconDrawable = viewModel.getFileIcon();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getFileName();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelIconDrawable);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelName);
        }
    }

    // Binds the view only when its tag names the drive_file layout.
    public static DriveFileBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with no tag fails this check too, because equals on the literal returns false for
        // null.
        if (!"layout/drive_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DriveFileBinding(bindingComponent, view);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
