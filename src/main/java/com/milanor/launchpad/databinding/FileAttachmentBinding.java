/*
 * Binds a file-attachment strip to a MessageViewModel: the root is shown only when the model
 * reports an attachment, an inner LinearLayout takes the file click listener, an ImageView and two
 * TextViews show the file's icon, name and size, and a second ImageView takes the remove listener
 * and is visible only while editing. setViewModel and the model's property callbacks set one dirty
 * bit per property, from 0x1 for the whole model to 0x80 for editing, plus 0x100 for a full
 * invalidation. executeBindings snapshots those bits, calls only the getters whose bits are set
 * and applies just those values.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.BR;

public class FileAttachmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, all six bound views are located by their layout tags at slots 0 to 5.
     */
    private static final android.util.SparseIntArray viewIdMap = null;
    // variables
    private com.milanor.launchpad.ui.binding.model.MessageViewModel mViewModel;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.ImageView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.ImageView mboundView5;

    public FileAttachmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, is used for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reports pending work whenever any dirty bit is set, read under the same lock the setters
     * use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x100 is part of every mask in executeBindings, so an invalidation rewrites all
            // seven bound view properties.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }
    public void setViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel) {
        // Moves the change listener from the previous model to this one, so its property changes
        // reach onChangeViewModel through slot 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is also in every mask, so swapping the model refreshes every bound property
            // at once.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel, int fieldId) {
        // Each recognised field id sets its own bit so only the views depending on it are
        // rewritten; an unknown id returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.hasFile) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.replyClickHandler) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.fileIconDrawable) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.fileName) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.fileInfo) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.removeClickHandler) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.editing) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing the flags under the lock means changes reported while this pass
            // runs land in the next pass instead of being lost.
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable viewModelFileIconDrawable = null;
        com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = this.mViewModel;
        int removeButtonVisibility = 0;
        android.view.View.OnClickListener viewModelReplyClickHandler = null;
        android.view.View.OnClickListener viewModelRemoveClickHandler = null;
        java.lang.String viewModelFileName = null;
        java.lang.String viewModelFileInfo = null;
        int rootVisibility = 0;
        boolean viewModelEditing = false;
        boolean viewModelHasFile = false;

        // 0x1ff covers all nine defined bits, so every read below is skipped when nothing is
        // pending.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Example: the model reports editing changed, setting 0x80; 0x80 & 0x181 is nonzero,
            // so isEditing is read and the remove button's visibility recomputed, while 0x80 &
            // 0x105 is 0 and the click listener is left alone.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.editing
                        viewModelEditing = viewModel.isEditing();
                    }
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelEditing) {

                            dirtyFlags |= 0x400L;
                    }
                    else {

                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.editing ? View.VISIBLE : View.GONE
                    removeButtonVisibility = ((viewModelEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // A null model leaves the listener null, which clears the click handler on the inner
            // layout.
            if ((dirtyFlags & 0x105L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.replyClickHandler
                        viewModelReplyClickHandler = viewModel.getFileClickListener();
                    }
            }
            // getFileSize supplies the second text view; with a null model the text is set to
            // null.
            if ((dirtyFlags & 0x121L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.fileInfo
                        viewModelFileInfo = viewModel.getFileSize();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.removeClickHandler
                        viewModelRemoveClickHandler = viewModel.getRemoveFileListener();
                    }
            }
            // The root's visibility follows hasFileAttachment; with a null model it is false, so
            // the whole strip is GONE.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasFile
                        viewModelHasFile = viewModel.hasFileAttachment();
                    }
                if((dirtyFlags & 0x103L) != 0) {
                    if(viewModelHasFile) {

                            dirtyFlags |= 0x1000L;
                    }
                    else {

                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.hasFile ? View.VISIBLE : View.GONE
                    rootVisibility = ((viewModelHasFile) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x109L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.fileIconDrawable
                        viewModelFileIconDrawable = viewModel.getFileIcon();
                    }
            }
            // Name and size have separate bits and masks, so a change to one does not touch the
            // other's TextView.
            if ((dirtyFlags & 0x111L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.fileName
                        viewModelFileName = viewModel.getFileName();
                    }
            }
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // GONE removes the strip from layout, not only from view.
            this.mboundView0.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.mboundView1.setOnClickListener(viewModelReplyClickHandler);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, viewModelFileIconDrawable);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelFileName);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelFileInfo);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.mboundView5.setOnClickListener(viewModelRemoveClickHandler);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // With a null model editing is false, so the remove button is GONE.
            this.mboundView5.setVisibility(removeButtonVisibility);
        }
    }

    // Binds the view only when its tag names the file_attachment layout.
    public static FileAttachmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/file_attachment_0".equals(view.getTag())) {
            // A null tag also fails the check and throws.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FileAttachmentBinding(bindingComponent, view);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
