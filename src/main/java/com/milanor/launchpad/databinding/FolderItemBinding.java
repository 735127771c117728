/*
 * Binds a folder row to a FolderViewModel: a TextView shows the folder's name, and an ImageView
 * shows an eye or hidden drawable with an accent or grey tint depending on isVisible, and is
 * itself shown only when isOwner is true. setViewModel and the model's callbacks set dirty bits
 * (0x1 whole model, 0x2 name, 0x4 visible, 0x8 owner, 0x10 full invalidation), and executeBindings
 * snapshots them and updates only the views those bits reach.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;

public class FolderItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map the container, label and icon are all located by layout tags, at slots 0, 1
     * and 2.
     */
    private static final android.util.SparseIntArray viewIdMap = null;
    // views
    public final android.widget.ImageView icon;
    private final android.widget.LinearLayout container;
    public final android.widget.TextView label;
    // variables
    private com.milanor.launchpad.ui.binding.model.FolderViewModel mViewModel;

    public FolderItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIdMap);
        this.icon = (android.widget.ImageView) bindings[2];
        this.icon.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        setRootTag(root);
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
            // Bit 0x10 is in all three masks 0x13, 0x15 and 0x19, so an invalidation refreshes the
            // label, the icon's image and tint, and its visibility.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    public void setViewModel(com.milanor.launchpad.ui.binding.model.FolderViewModel viewModel) {
        // Moves the change listener to the new model, so its name, visible and owner changes reach
        // onChangeViewModel.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((com.milanor.launchpad.ui.binding.model.FolderViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.milanor.launchpad.ui.binding.model.FolderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.FolderViewModel viewModel, int fieldId) {
        // A change to one property marks only its own bit; unknown ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.visible) {
            synchronized(this) {
                    this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.owner) {
            synchronized(this) {
                    this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means changes reported while this pass
            // runs land in the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable viewModelIconDrawable = null;
        int viewModelVisibleAccentGrey = 0;
        java.lang.String viewModelLabel = null;
        boolean viewModelIsMine = false;
        boolean viewModelVisible = false;
        com.milanor.launchpad.ui.binding.model.FolderViewModel viewModel = this.mViewModel;
        int isMineViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: an owner change sets 0x8; 0x8 & 0x19 is nonzero so isOwner is re-read and
            // the icon's visibility rewritten, while 0x8 & 0x15 and 0x8 & 0x13 are 0, leaving the
            // image, tint and label alone.
            if ((dirtyFlags & 0x19L) != 0) {

                    // With no model isMine stays false, so the icon is GONE.
                    if (viewModel != null) {
                        // read viewModel.isMine
                        viewModelIsMine = viewModel.isOwner();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsMine) {

                            dirtyFlags |= 0x40L;
                    }
                    else {

                            dirtyFlags |= 0x20L;
                    }
                }


                    // read isMine ? View.VISIBLE : View.GONE
                    isMineViewVISIBLEViewGONE = ((viewModelIsMine) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    // With no model visible is false, so the grey tint and hidden drawable are
                    // chosen.
                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelVisible = viewModel.isVisible();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(viewModelVisible) {

                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {

                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }

                    // visible folders get the accent tint and the eye icon, hidden ones grey and the hidden icon
                    viewModelVisibleAccentGrey = ((viewModelVisible) ? (getColorFromResource(this.icon, R.color.accent)) : (getColorFromResource(this.icon, R.color.grey)));
                    // Colour and drawable are resolved from resources against the icon view on
                    // each pass whose flags include 0x1, 0x4 or 0x10.
                    viewModelIconDrawable = ((viewModelVisible) ? (getDrawableFromResource(this.icon, R.drawable.ic_eye)) : (getDrawableFromResource(this.icon, R.drawable.ic_hidden)));
            }
            if ((dirtyFlags & 0x13L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabel = viewModel.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelIconDrawable);
            // setImageTintList exists only from API 21, so on older releases the icon keeps its
            // drawable's own colours and only the image changes.
            if(getBuildSdkInt() >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                this.icon.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(viewModelVisibleAccentGrey));
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The visibility comes from isOwner, independent of the image and tint chosen above.
            this.icon.setVisibility(isMineViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Label text comes from getName; a null model sets null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, viewModelLabel);
        }
    }

    // Binds the view only when its tag names the folder_item layout.
    public static FolderItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/folder_item_0".equals(view.getTag())) {
            // A null tag also fails the equals check and throws.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FolderItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
