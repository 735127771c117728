/*
 * Binds the messages screen layout to a MessageViewModel. The EditText mirrors the view model's
 * comment in both directions, and the send button is enabled and tinted only while the trimmed
 * comment is non-empty. The same view model is handed to two included attachment bindings. Changes
 * only set bits in mDirtyFlags under the object lock: 0x1 when the model is replaced, 0x2 when the
 * text property changes, and 0x4 for the initial pass. executeBindings later takes and clears
 * those bits, updates only the views whose masks match, then runs the included bindings, and
 * bind() checks the root view's tag before constructing.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;

public class MessageBinding extends android.databinding.ViewDataBinding  {
    /**
     * There are eleven binding slots in all, the same count mapBindings fills in the constructor.
     * Slot 1, the container layout, hosts the two includes, which land at indexes 4 and 5.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1,
            new String[] {"file_attachment", "video_attachment"},
            new int[] {4, 5},
            new int[] {com.milanor.ausd.android.R.layout.file_attachment,
            com.milanor.ausd.android.R.layout.video_attachment});
        // Views that have an id but no binding expression are found by id and stored at indexes 6
        // to 10. The views at 0 to 3 carry tags instead, which the constructor clears after
        // mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.milanor.ausd.android.R.id.recycler_view, 6);
        sViewsWithIds.put(com.milanor.ausd.android.R.id.add, 7);
        sViewsWithIds.put(com.milanor.ausd.android.R.id.attachment_container, 8);
        sViewsWithIds.put(com.milanor.ausd.android.R.id.file, 9);
        sViewsWithIds.put(com.milanor.ausd.android.R.id.video, 10);
    }
    // views
    public final android.widget.ImageButton addButton;
    public final android.widget.LinearLayout attachmentContainer;
    public final android.widget.ImageButton fileButton;
    private final com.milanor.launchpad.databinding.FileAttachmentBinding fileAttachment;
    private final com.milanor.launchpad.databinding.VideoAttachmentBinding videoAttachment;
    private final android.widget.EditText messageText;
    public final android.widget.LinearLayout containerLayout;
    // variables
    private com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.ImageButton sendButton;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;

    public final android.widget.ImageButton videoButton;
    // listeners
    private android.databinding.InverseBindingListener textInverseListener = new android.databinding.InverseBindingListener() {
        // Runs when the user edits messageText and copies the text into the view model with
        // setComment. With no view model set, the edit is dropped and nothing else is updated.
        @Override
        public void onChange() {
            // Inverse of viewModel.getComment()
            //         is viewModel.setComment((java.lang.String) enteredText)
            java.lang.String enteredText = android.databinding.adapters.TextViewBindingAdapter.getTextString(messageText);
            // localize variables for thread safety
            com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = MessageBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.setComment(enteredText);
            }
        }
    };
    // Dirty flag values

    private long mDirtyFlags = -1;
    /** Marks every binding as dirty and schedules a rebind. */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // 4 is the bit 0x4, and every mask in executeBindings() includes it (0x7 and 0x4), so the
                    // next pass rebinds the whole layout and installs the text listener.
                    mDirtyFlags = 4;
        }
        // The parent's flags don't cover the included layouts' own views, so each include is
        // invalidated as well.
        fileAttachment.invalidateAll();
        videoAttachment.invalidateAll();
        requestRebind();
    }
    /** @return true if a view has been changed and should be re-rendered. */
    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use, then asks the included bindings;
        // pending work in either counts.
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        if (fileAttachment.hasPendingBindings()) {
            return true;
        }
        if (videoAttachment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The 1 passed to super is the number of observable fields this binding tracks, which is the
     * view model under local id 0. mapBindings walks the root once and fills 11 slots by tag and
     * by the id table. The tags are then cleared, the includes are registered as children, and
     * invalidateAll schedules the first full pass.
     */
    public MessageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.addButton = ((android.widget.ImageButton) bindings[7]);
        this.attachmentContainer = ((android.widget.LinearLayout) bindings[8]);
        this.fileButton = ((android.widget.ImageButton) bindings[9]);
        this.fileAttachment = ((com.milanor.launchpad.databinding.FileAttachmentBinding) bindings[4]);
        setContainedBinding(this.fileAttachment);
        this.videoAttachment = ((com.milanor.launchpad.databinding.VideoAttachmentBinding) bindings[5]);
        setContainedBinding(this.videoAttachment);
        this.messageText = ((android.widget.EditText) bindings[2]);
        this.messageText.setTag(null);
        this.containerLayout = ((android.widget.LinearLayout) bindings[1]);
        this.containerLayout.setTag(null);
        this.recyclerView = ((android.support.v7.widget.RecyclerView) bindings[6]);
        this.sendButton = ((android.widget.ImageButton) bindings[3]);
        this.sendButton.setTag(null);
        this.swipeRefresh = ((android.support.v4.widget.SwipeRefreshLayout) bindings[0]);
        this.swipeRefresh.setTag(null);
        this.videoButton = ((android.widget.ImageButton) bindings[10]);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel) {
        // The local field id 0 given here is the id that onFieldChange(int, Object, int) dispatches on.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 falls in the 0x7 and 0x5 masks, so a new model refreshes the text, the send
            // button and the includes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; any other id returns false, so the caller can tell the
        // variable does not belong to this layout. A value of the wrong type fails at the cast
        // with ClassCastException.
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
    /**
     * A full change of the model marks 0x1 and a change of BR.text marks 0x2. Any other property
     * id returns false and marks nothing, so those changes leave the views as they are.
     */
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel, int fieldId) {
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

    @Override
    protected void executeBindings() {
        // Copy and clear the flags in one locked step, so a change that arrives while this pass
        // runs sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelText = null;
        // The model is read into a local once, so every value in this pass comes from the same
        // model even if setViewModel runs meanwhile.
        com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = this.viewModel;
        boolean hasText = false;
        int androidSendButtonAndroidTintListColor = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getComment()
                    viewModelText = viewModel.getComment();
                }
                // read viewModel.getComment().trim()
                java.lang.String viewModelTextTrim = null;

                if (viewModelText != null) {
                    viewModelTextTrim = viewModelText.trim();
                }
                // read !(TextUtils.isEmpty(viewModel.getComment().trim()))
                hasText = !(android.text.TextUtils.isEmpty(viewModelTextTrim));
                if((dirtyFlags & 0x7L) != 0) {
                    if(hasText) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if (hasText) {
                    androidSendButtonAndroidTintListColor = getColorFromResource(this.sendButton, R.color.accent);
                } else {
                    androidSendButtonAndroidTintListColor = getColorFromResource(this.sendButton, R.color.dark_disabled_button);
                }
        }

        // 0x5 covers a replaced model or the initial pass; a text-only change (0x2) does not
        // resend the model to the includes.
        if ((dirtyFlags & 0x5L) != 0) {
                this.fileAttachment.setViewModel(viewModel);
                this.videoAttachment.setModel(viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelText);

                this.sendButton.setEnabled(hasText);
            // setImageTintList exists only from API 21, so on older builds only the enabled state
            // changes.
            if (getBuildSdkInt() >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                this.sendButton.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(androidSendButtonAndroidTintListColor));
            }
        }
        // The watcher stays on the view, so it is installed only during the initial pass (0x4).
        // The listener it calls reads the current viewModel field on each edit.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageText, null, null, null,
            textInverseListener);
        }
        // Included bindings run after the model was passed to them above, so they render it within
        // this same pass.
        executeBindingsOn(this.fileAttachment);
        executeBindingsOn(this.videoAttachment);
    }

    /**
     * The root must carry the fragment_messages layout tag; any other tag, or none, throws a
     * RuntimeException instead of binding.
     */
    public static MessageBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        Object tag = view.getTag();
        if (!"layout/fragment_messages_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new MessageBinding(component, view);
    }
}
