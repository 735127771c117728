/*
 * Binds a class list row to a ClassViewModel: the name, last-modified text, owner and description
 * fill four text views, while the avatar is only exposed for callers to set. Setting the view
 * model, or a change to one of its properties, sets a bit in mDirtyFlags. executeBindings then
 * calls only the getters and updates only the text views whose bit group is set.
 */
package com.milanor.launchpad.databinding;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;

public class ClassItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the avatar is found by id; it lands in slot 5 after the five tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 5);
    }
    // views
    public final com.milanor.launchpad.ui.view.RoundedImageView avatar;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView titleText;
    private final android.widget.TextView subtitleText;
    private final android.widget.TextView infoText;
    private final android.widget.TextView descriptionText;
    // variables
    private com.milanor.launchpad.ui.binding.model.ClassViewModel mClassViewModel;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear the flags under the lock so that bits set by a concurrent property
        // change survive to the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String classViewModelName = null;
        java.lang.CharSequence classViewModelDateText = null;
        java.lang.String classViewModelOwner = null;
        java.lang.String classViewModelDescription = null;
        com.milanor.launchpad.ui.binding.model.ClassViewModel classViewModel = mClassViewModel;

        // Each group mask is the view-model bit 0x1, the full-invalidation bit 0x20 and one
        // property bit. For example, a description-only change (0x10) matches 0x31 but none of
        // 0x23, 0x25 or 0x29, so only descriptionText is reread and reset.
        if ((dirtyFlags & 0x3fL) != 0) {
            // A null view model leaves every value null, which blanks all four texts.
            if ((dirtyFlags & 0x23L) != 0 && classViewModel != null) {
                // read classViewModel.name
                classViewModelName = classViewModel.getName();
            }
            if ((dirtyFlags & 0x25L) != 0 && classViewModel != null) {
                // read classViewModel.lastModifiedText
                classViewModelDateText = classViewModel.getLastModifiedText();
            }
            if ((dirtyFlags & 0x29L) != 0 && classViewModel != null) {
                // read classViewModel.owner
                classViewModelOwner = classViewModel.getOwner();
            }
            if ((dirtyFlags & 0x31L) != 0 && classViewModel != null) {
                // read classViewModel.description
                classViewModelDescription = classViewModel.getDescription();
            }
        }
        // All values are read before any view is written.
        if ((dirtyFlags & 0x23L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, classViewModelName);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // subtitleText shows the last-modified text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, classViewModelDateText);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, classViewModelOwner);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, classViewModelDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ClassItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 reserves the single observed slot, 0, used for the view model.
        super(bindingComponent, root, 1);
        // Six slots: the root and four text views by tag at 0 to 4, and the avatar by id at 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = (com.milanor.launchpad.ui.view.RoundedImageView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.infoText = (android.widget.TextView) bindings[3];
        this.infoText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[4];
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x20 set, which every group mask includes, so the first pass fills all
        // four texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subscribes to the new view model through slot 0 so that its property notifications reach
     * onFieldChange.
     */
    public void setClassViewModel(com.milanor.launchpad.ui.binding.model.ClassViewModel ClassViewModel) {
        updateRegistration(0, ClassViewModel);
        this.mClassViewModel = ClassViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announced as BR.viewModel, the same id that setVariable accepts.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only the viewModel id is accepted; other ids return false so a caller can tell the
            // variable is not here.
            case BR.viewModel:
                setClassViewModel((com.milanor.launchpad.ui.binding.model.ClassViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeClassViewModel((com.milanor.launchpad.ui.binding.model.ClassViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClassViewModel(com.milanor.launchpad.ui.binding.model.ClassViewModel ClassViewModel, int fieldId) {
        // Maps each changed property id to its own bit, and a whole-object change to the
        // view-model bit; unknown ids return false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.lastModifiedText) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.classOwner) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.description) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public static ClassItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view's tag names the class item layout.
        if (!"layout/class_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): classViewModel
        flag 1 (0x2L): classViewModel.name
        flag 2 (0x4L): classViewModel.lastModifiedText
        flag 3 (0x8L): classViewModel.owner
        flag 4 (0x10L): classViewModel.description
        flag 5 (0x20L): all invalidated
    flag mapping end*/
}
