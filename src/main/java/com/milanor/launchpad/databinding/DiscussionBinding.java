/*
 * Binds the add-discussion layout to a MessageViewModel in both directions: the comment is written
 * into messageEdit, and typing in messageEdit writes the text back through setComment. The same
 * view model is passed to three included attachment bindings (file, video and poll). Each pass of
 * executeBindings also runs their bindings, and invalidation and pending-work checks reach them
 * too. Changes are tracked with the dirty-flag bits listed at the end.
 */
package com.milanor.launchpad.databinding;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;

public class DiscussionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 2, the attachments layout, holds three includes whose bindings fill slots 3, 4 and
        // 5, in the order of the layout names.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(2, 
            new String[] {"file_attachment", "video_attachment", "poll_attachment"},
            new int[] {3, 4, 5},
            new int[] {R.layout.file_attachment, R.layout.video_attachment, R.layout.poll_attachment});
        // No views are looked up by id; every referenced view is tagged.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.EditText messageEdit;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.LinearLayout attachmentsLayout;
    private final com.milanor.launchpad.databinding.FileAttachmentBinding fileAttachment;
    private final com.milanor.launchpad.databinding.VideoAttachmentBinding videoAttachment;
    private final com.milanor.launchpad.databinding.PollAttachmentBinding pollAttachment;
    // variables
    private com.milanor.launchpad.ui.binding.model.MessageViewModel mMessageViewModel;
    // listeners
    private android.databinding.InverseBindingListener messageEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of messageViewModel.comment
            //         is messageViewModel.setComment((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(messageEdit);
            // The field is read at each text change, so edits go to whichever view model is
            // current; with none set, the typed text is not stored.
            com.milanor.launchpad.ui.binding.model.MessageViewModel messageViewModel = mMessageViewModel;
            // messageViewModel != null
            boolean messageViewModelJavaLangObjectNull = false;

            messageViewModelJavaLangObjectNull = (messageViewModel) != (null);
            if (messageViewModelJavaLangObjectNull) {
                messageViewModel.setComment(callbackArg_0);
            }
        }
    };

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageViewModelComment = null;
        com.milanor.launchpad.ui.binding.model.MessageViewModel messageViewModel = mMessageViewModel;

        // 0x7 is the view-model, comment or full-invalidation bit; a null view model writes null
        // text.
        if ((dirtyFlags & 0x7L) != 0) {
                if (messageViewModel != null) {
                    // read messageViewModel.comment
                    messageViewModelComment = messageViewModel.getComment();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageEdit, messageViewModelComment);
        }
        // The text watcher is attached only on full invalidation (0x4), which the constructor
        // triggers, not on every model or comment change.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageEdit, null, null, null, messageEditandroidTextAttrChanged);
        }
        // 0x5 is the view-model or full-invalidation bit. A new view model (flag 0x1) is pushed to
        // all three attachments, while a comment-only change (0x2) is not.
        if ((dirtyFlags & 0x5L) != 0) {
            this.fileAttachment.setViewModel(messageViewModel);
            this.videoAttachment.setModel(messageViewModel);
            this.pollAttachment.setModel(messageViewModel);
        }
        // These run on every pass, whatever the flags, so the attachments apply any changes
        // pending in their own bindings.
        executeBindingsOn(fileAttachment);
        executeBindingsOn(videoAttachment);
        executeBindingsOn(pollAttachment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public DiscussionBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observed slot, 0, for the view model.
        super(bindingComponent, root, 1);
        // Six slots: the root, edit text and attachments layout by tag at 0 to 2, and the three
        // included bindings at 3 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.messageEdit = (android.widget.EditText) bindings[1];
        this.messageEdit.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.attachmentsLayout = (android.widget.LinearLayout) bindings[2];
        this.attachmentsLayout.setTag(null);
        this.fileAttachment = (com.milanor.launchpad.databinding.FileAttachmentBinding) bindings[3];
        // Registers each included binding as a child of this one.
        setContainedBinding(this.fileAttachment);
        this.videoAttachment = (com.milanor.launchpad.databinding.VideoAttachmentBinding) bindings[4];
        setContainedBinding(this.videoAttachment);
        this.pollAttachment = (com.milanor.launchpad.databinding.PollAttachmentBinding) bindings[5];
        setContainedBinding(this.pollAttachment);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        // The children are invalidated too, so a full refresh also redraws the attachments.
        fileAttachment.invalidateAll();
        videoAttachment.invalidateAll();
        pollAttachment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any attachment also counts, because executeBindings is what runs it.
        if (fileAttachment.hasPendingBindings()) {
            return true;
        }
        if (videoAttachment.hasPendingBindings()) {
            return true;
        }
        if (pollAttachment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setMessageViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel MessageViewModel) {
        // Subscribes to the new view model in slot 0, so its change notifications come back
        // through onFieldChange.
        updateRegistration(0, MessageViewModel);
        this.mMessageViewModel = MessageViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setMessageViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessageViewModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel MessageViewModel, int fieldId) {
        // A whole-object change marks the view-model bit; the BR.text id marks the comment bit
        // 0x2, which refreshes only the edit text. Other ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.text) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public static DiscussionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only views tagged as the add-discussion layout.
        if (!"layout/fragment_add_discussion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscussionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): messageViewModel
        flag 1 (0x2L): messageViewModel.comment
        flag 2 (0x4L): all invalidated
    flag mapping end*/
}
