/*
 * Binds one message row to a MessageViewModel: title, body, comment text, reply and vote counts,
 * several click listeners, and the visibility of the header, badge, options, status, footer and
 * replies. It also drives an editing mode that swaps read views for edit views, and an indent
 * width on a Space. The model is also passed to three included attachment bindings. Each observed
 * property sets one bit in mDirtyFlags through onChangeViewModel; executeBindings copies and
 * clears the bits, computes only the values whose masks intersect them, then writes those values
 * to the views and runs the includes. Edits in messageText flow back through textInverseListener.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;

/**
 * Binding for one message_item row. Bit 0x1 means the view model was replaced or all its
 * properties changed. Bits 0x2 to 0x200000 each stand for one field id in onChangeViewModel, and
 * bit 0x400000 is the initial full pass. Each mask in executeBindings() combines these bits: for example,
 * 0x400011 is initial | replaced | field 8 (text).
 */
public class MessageItemBinding extends android.databinding.ViewDataBinding  {
    /**
     * There are 27 binding slots, matching the count in the constructor. Slot 2, the content
     * container, hosts the three includes at indexes 23 to 25.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(27);
        sIncludes.setIncludes(2,
            new String[] {"file_attachment", "video_attachment", "poll_attachment"},
            new int[] {23, 24, 25},
            new int[] {com.milanor.ausd.android.R.layout.file_attachment,
            com.milanor.ausd.android.R.layout.video_attachment,
            com.milanor.ausd.android.R.layout.poll_attachment});
        // avatar has an id but no expression, so it is found by id at index 26 and executeBindings
        // never touches it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.milanor.ausd.android.R.id.avatar, 26);
    }
    // views
    public final com.milanor.launchpad.ui.view.RoundedImageView avatar;
    private final android.widget.LinearLayout rootLayout;
    private final android.support.v4.widget.Space space;
    private final android.widget.Button replyButton;
    private final android.widget.LinearLayout repliesContainer;
    private final android.widget.TextView repliesText;
    private final android.widget.LinearLayout optionsContainer;
    private final android.widget.TextView moreText;
    private final android.widget.TextView authorText;
    private final android.widget.TextView nameText;
    private final android.widget.TextView headerText;
    private final android.widget.LinearLayout badgeContainer;
    private final android.widget.ImageView attachmentIcon;
    private final android.widget.LinearLayout contentContainer;
    private final android.widget.TextView countText;
    private final com.milanor.launchpad.databinding.FileAttachmentBinding fileAttachment;
    private final android.widget.ImageView moreIcon;
    private final com.milanor.launchpad.databinding.VideoAttachmentBinding videoAttachment;
    private final android.widget.TextView dateText;
    private final com.milanor.launchpad.databinding.PollAttachmentBinding pollAttachment;
    private final android.widget.TextView titleText;
    private final android.widget.TextView bodyText;
    private final android.widget.TextView quoteText;
    private final android.widget.EditText messageText;
    private final android.widget.TextView statusText;
    private final android.widget.LinearLayout footerContainer;
    private final android.widget.Button deleteButton;
    // variables
    private com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel;

    // listeners
    private android.databinding.InverseBindingListener textInverseListener = new android.databinding.InverseBindingListener() {
        // Copies the user's text from messageText into the view model with setComment; when no
        // model is set, the edit is discarded. The listener is attached once, on the initial pass
        // of executeBindings.
        @Override
        public void onChange() {
            // Inverse of viewModel.getComment()
            //         is viewModel.setComment((java.lang.String) enteredText)
            java.lang.String enteredText = android.databinding.adapters.TextViewBindingAdapter.getTextString(messageText);
            // localize variables for thread safety
            com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = MessageItemBinding.this.viewModel;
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
                    // 4194304 is 0x400000. Every mask in executeBindings() contains that bit, so the next pass
                    // refreshes every view and installs the text listener.
                    mDirtyFlags = 4194304;
        }
        // Included layouts keep their own flags, so each of the three is invalidated here too.
        fileAttachment.invalidateAll();
        videoAttachment.invalidateAll();
        pollAttachment.invalidateAll();
        requestRebind();
    }
    /** @return true if a view has been changed and should be re-rendered. */
    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock the writers use; then each include is asked, and
        // pending work in any of them counts.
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
        if (pollAttachment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The 1 given to super is the single observed field, the view model under local id 0. After
     * mapBindings fills the 27 slots, each tagged view's tag is cleared and the includes are
     * registered as children. invalidateAll then queues the first full pass.
     */
    public MessageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.avatar = ((com.milanor.launchpad.ui.view.RoundedImageView) bindings[26]);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.space = ((android.support.v4.widget.Space) bindings[1]);
        this.space.setTag(null);
        this.replyButton = ((android.widget.Button) bindings[10]);
        this.replyButton.setTag(null);
        this.repliesContainer = ((android.widget.LinearLayout) bindings[11]);
        this.repliesContainer.setTag(null);
        this.repliesText = ((android.widget.TextView) bindings[12]);
        this.repliesText.setTag(null);
        this.optionsContainer = ((android.widget.LinearLayout) bindings[13]);
        this.optionsContainer.setTag(null);
        this.moreText = ((android.widget.TextView) bindings[14]);
        this.moreText.setTag(null);
        this.authorText = ((android.widget.TextView) bindings[15]);
        this.authorText.setTag(null);
        this.nameText = ((android.widget.TextView) bindings[16]);
        this.nameText.setTag(null);
        this.headerText = ((android.widget.TextView) bindings[17]);
        this.headerText.setTag(null);
        this.badgeContainer = ((android.widget.LinearLayout) bindings[18]);
        this.badgeContainer.setTag(null);
        this.attachmentIcon = ((android.widget.ImageView) bindings[19]);
        this.attachmentIcon.setTag(null);
        this.contentContainer = ((android.widget.LinearLayout) bindings[2]);
        this.contentContainer.setTag(null);
        this.countText = ((android.widget.TextView) bindings[20]);
        this.countText.setTag(null);
        this.fileAttachment = ((com.milanor.launchpad.databinding.FileAttachmentBinding) bindings[23]);
        setContainedBinding(this.fileAttachment);
        this.moreIcon = ((android.widget.ImageView) bindings[21]);
        this.moreIcon.setTag(null);
        this.videoAttachment = ((com.milanor.launchpad.databinding.VideoAttachmentBinding) bindings[24]);
        setContainedBinding(this.videoAttachment);
        this.dateText = ((android.widget.TextView) bindings[22]);
        this.dateText.setTag(null);
        this.pollAttachment = ((com.milanor.launchpad.databinding.PollAttachmentBinding) bindings[25]);
        setContainedBinding(this.pollAttachment);
        this.titleText = ((android.widget.TextView) bindings[3]);
        this.titleText.setTag(null);
        this.bodyText = ((android.widget.TextView) bindings[4]);
        this.bodyText.setTag(null);
        this.quoteText = ((android.widget.TextView) bindings[5]);
        this.quoteText.setTag(null);
        this.messageText = ((android.widget.EditText) bindings[6]);
        this.messageText.setTag(null);
        this.statusText = ((android.widget.TextView) bindings[7]);
        this.statusText.setTag(null);
        this.footerContainer = ((android.widget.LinearLayout) bindings[8]);
        this.footerContainer.setTag(null);
        this.deleteButton = ((android.widget.Button) bindings[9]);
        this.deleteButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel) {
        // updateRegistration moves the property observer for local field 0 to the new model, so
        // later changes on it reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Replacing the model sets only bit 0x1. Since every mask in executeBindings() contains 0x1, this
            // alone refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's own viewModel property, then queues a rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; other ids return false, and a value of another type fails
        // at the cast.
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
     * Each known field id sets exactly one bit, from 0x2 up to 0x200000, and that bit selects
     * which views executeBindings() touches. Adding a property needs a new bit below 0x400000, and every mask
     * that should react to it has to include that bit. Unknown ids return false and mark nothing.
     */
    private boolean onChangeViewModel(com.milanor.launchpad.ui.binding.model.MessageViewModel ViewModel, int fieldId) {
        // A whole-model change marks 0x1, which most masks in executeBindings share, so nearly
        // every view refreshes.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.indentLevel) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.body) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.text) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.editing) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.statusVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.footerVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.deleteClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.replyClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.replyCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.optionsVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.moreClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.authorClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.nameClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.headerClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.headerVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.badgeVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.attachmentIconClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.count) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.moreIconClickListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.date) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Take and clear the flags in one locked step, so changes arriving during the pass set
        // bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int footerVisibility = 0;
        android.view.View.OnClickListener nameClickListener = null;
        android.view.View.OnClickListener deleteClickListener = null;
        android.view.View.OnClickListener moreIconClickListener = null;
        java.lang.String viewModelText = null;
        android.view.View.OnClickListener replyClickListener = null;
        android.view.View.OnClickListener authorClickListener = null;
        int headerVisibility = 0;
        java.lang.String viewModelTitle = null;
        int spaceWidth = 0;
        int statusVisibility = 0;
        java.lang.String repliesString = null;
        android.view.View.OnClickListener attachmentIconClickListener = null;
        int optionsVisibility = 0;
        int repliesVisibility = 0;
        // Reading the model into a local once keeps every value in this pass from the same model,
        // even if setViewModel runs meanwhile.
        com.milanor.launchpad.ui.binding.model.MessageViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener headerClickListener;
        android.view.View.OnClickListener moreClickListener;
        java.lang.CharSequence viewModelBody;
        int badgeVisibility;
        int readVisibility;
        int editVisibility;
        java.lang.String countString;
        java.lang.String dateString;

        // 0x7fffff spans every bit from 0x1 to 0x400000. When none is set, every value falls back
        // to its default in the else branch. Since each write mask below lies inside this range,
        // nothing is written.
        if ((dirtyFlags & 0x7fffffL) != 0) {
            // The badge follows isVoteEnabled. It is refreshed by bit 0x20000 (BR.badgeVisible),
            // by a new model, or by the initial pass.
            if ((dirtyFlags & 0x420001L) != 0) {
                boolean viewModelBadgeVisible;
                if (viewModel != null) {
                    viewModelBadgeVisible = viewModel.isVoteEnabled();
                } else {
                    viewModelBadgeVisible = false;
                }
                if ((dirtyFlags & 0x420001L) != 0) {
                    if (viewModelBadgeVisible) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // A null view model counts as not visible, so the badge is hidden.
                badgeVisibility = viewModelBadgeVisible ? View.VISIBLE : View.GONE;
            } else {
                // This is a placeholder only: the badge write below uses the same mask, so this
                // value is never applied.
                badgeVisibility = 0;
            }
            // Worked example: relative level 2 and a message_padding of 12.5 px gives 2 * 12 = 24
            // px, since the dimension is truncated to int before the multiply. A null model gives
            // 0.
            if ((dirtyFlags & 0x400003L) != 0) {
                // replies are indented by their level times the message padding
                spaceWidth = (viewModel != null ? viewModel.getRelativeLevel() : 0) * (int) this.space.getResources().getDimension(R.dimen.message_padding);
            }
            // Each listener is read only when its mask matches. With no model it stays null, and
            // the write below then clears that view's listener.
            if ((dirtyFlags & 0x404001L) != 0 && viewModel != null) {
                nameClickListener = viewModel.getDeleteListener();
            }
            if ((dirtyFlags & 0x400101L) != 0 && viewModel != null) {
                deleteClickListener = viewModel.getRejectListener();
            }
            // Options show only when canEditOrDelete is true; bit 0x800 (BR.optionsVisible)
            // triggers a recheck.
            if ((dirtyFlags & 0x400801L) != 0) {
                boolean viewModelOptionsVisible;
                if (viewModel != null) {
                    viewModelOptionsVisible = viewModel.canEditOrDelete();
                } else {
                    viewModelOptionsVisible = false;
                }
                if ((dirtyFlags & 0x400801L) != 0) {
                    if (viewModelOptionsVisible) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                optionsVisibility = viewModelOptionsVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x500001L) != 0 && viewModel != null) {
                moreIconClickListener = viewModel.getDownVoteListener();
            }
            // The header shows only when canVote is true, rechecked on bit 0x10000
            // (BR.headerVisible).
            if ((dirtyFlags & 0x410001L) != 0) {
                boolean viewModelHeaderVisible;
                if (viewModel != null) {
                    viewModelHeaderVisible = viewModel.canVote();
                } else {
                    viewModelHeaderVisible = false;
                }
                if ((dirtyFlags & 0x410001L) != 0) {
                    if (viewModelHeaderVisible) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                headerVisibility = viewModelHeaderVisible ? View.VISIBLE : View.GONE;
            }
            // The comment text is read on bit 0x10 (BR.text); it feeds both quoteText and
            // messageText below.
            if ((dirtyFlags & 0x400011L) != 0 && viewModel != null) {
                viewModelText = viewModel.getComment();
            }
            if ((dirtyFlags & 0x400201L) != 0 && viewModel != null) {
                replyClickListener = viewModel.getApproveListener();
            }
            if ((dirtyFlags & 0x402001L) != 0 && viewModel != null) {
                authorClickListener = viewModel.getSaveListener();
            }
            if ((dirtyFlags & 0x400005L) != 0 && viewModel != null) {
                viewModelTitle = viewModel.getDisplayName();
            }
            if ((dirtyFlags & 0x440001L) != 0 && viewModel != null) {
                attachmentIconClickListener = viewModel.getUpVoteListener();
            }
            // Example: a reply count of 3 picks the plural form for 3 from R.plurals.replies and
            // shows the container. A count of 0, or no model, still formats a string but hides the
            // container.
            if ((dirtyFlags & 0x400401L) != 0) {
                int viewModelReplyCount;
                if (viewModel != null) {
                    viewModelReplyCount = viewModel.getReplyCount();
                } else {
                    viewModelReplyCount = 0;
                }
                repliesString = repliesText.getResources().getQuantityString(R.plurals.replies, viewModelReplyCount);
                boolean hasReplies = viewModelReplyCount > 0;
                if ((dirtyFlags & 0x400401L) != 0) {
                    if (hasReplies) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                repliesVisibility = hasReplies ? View.VISIBLE : View.GONE;
            }
            // The footer shows only while isOwnerApprovalPending is true, rechecked on bit 0x80
            // (BR.footerVisible).
            if ((dirtyFlags & 0x400081L) != 0) {
                boolean viewModelFooterVisible;
                if (viewModel != null) {
                    viewModelFooterVisible = viewModel.isOwnerApprovalPending();
                } else {
                    viewModelFooterVisible = false;
                }
                if ((dirtyFlags & 0x400081L) != 0) {
                    if (viewModelFooterVisible) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                footerVisibility = viewModelFooterVisible ? View.VISIBLE : View.GONE;
            }
            // statusText shows only while isApprovalPending is true, rechecked on bit 0x40
            // (BR.statusVisible).
            if ((dirtyFlags & 0x400041L) != 0) {
                boolean viewModelStatusVisible;
                if (viewModel != null) {
                    viewModelStatusVisible = viewModel.isApprovalPending();
                } else {
                    viewModelStatusVisible = false;
                }
                if ((dirtyFlags & 0x400041L) != 0) {
                    if (viewModelStatusVisible) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                statusVisibility = viewModelStatusVisible ? View.VISIBLE : View.GONE;
            }
            // These use the same pattern as the listeners above, written as conditionals: each is
            // null unless its mask matches and a model is set.
            headerClickListener = (dirtyFlags & 0x408001L) != 0 && viewModel != null ? viewModel.getVoteEnableListener() : null;
            moreClickListener = (dirtyFlags & 0x401001L) != 0 && viewModel != null ? viewModel.getEditListener() : null;
            // The count is shown as a plain number, refreshed on bit 0x200000 (BR.date). A down
            // vote count of 5 becomes "5", and a missing model shows "0" rather than an empty
            // view.
            if ((dirtyFlags & 0x600001L) != 0) {
                dateString = String.valueOf(viewModel != null ? viewModel.getDownVoteCount() : 0);
            } else {
                dateString = null;
            }
            // Bit 0x20 (BR.editing) or a new model rechecks isEditing. readVisibility and
            // editVisibility are set as opposites here, and a null model means not editing.
            if ((dirtyFlags & 0x400021L) != 0) {
                boolean viewModelEditing;
                if (viewModel != null) {
                    viewModelEditing = viewModel.isEditing();
                } else {
                    viewModelEditing = false;
                }
                if ((dirtyFlags & 0x400021L) != 0) {
                    if (viewModelEditing) {
                            dirtyFlags = dirtyFlags | 0x4000000L | 0x10000000L;
                    }
                    else {
                            dirtyFlags = dirtyFlags | 0x2000000L | 0x8000000L;
                    }
                }
                // while editing the read-only views are hidden and the edit views shown
                if (viewModelEditing) {
                    readVisibility = View.GONE;
                } else {
                    readVisibility = View.VISIBLE;
                }
                editVisibility = viewModelEditing ? View.VISIBLE : View.GONE;
            } else {
                editVisibility = 0;
                readVisibility = 0;
            }
            // The up vote count is refreshed on bit 0x80000 (BR.count); a null model shows "0".
            if ((dirtyFlags & 0x480001L) != 0) {
                countString = String.valueOf(viewModel != null ? viewModel.getUpVoteCount() : 0);
            } else {
                countString = null;
            }
            // The body is a CharSequence, so getLastModifiedText may return styled text rather
            // than a plain String.
            if ((dirtyFlags & 0x400009L) != 0 && viewModel != null) {
                viewModelBody = viewModel.getLastModifiedText();
            } else {
                viewModelBody = null;
            }
        } else {
            // These defaults only satisfy Java's definite assignment; with no bits in range, none
            // of the writes below runs.
            moreClickListener = null;
            headerClickListener = null;
            repliesVisibility = 0;
            optionsVisibility = 0;
            spaceWidth = 0;
            attachmentIconClickListener = null;
            countString = null;
            repliesString = null;
            statusVisibility = 0;
            editVisibility = 0;
            viewModelTitle = null;
            headerVisibility = 0;
            dateString = null;
            authorClickListener = null;
            deleteClickListener = null;
            replyClickListener = null;
            readVisibility = 0;
            viewModelText = null;
            moreIconClickListener = null;
            nameClickListener = null;
            footerVisibility = 0;
            badgeVisibility = 0;
            viewModelBody = null;
        }
        // In the write phase, each block repeats the mask used when its value was computed, so a
        // value left at its placeholder is never written to a view.
        if ((dirtyFlags & 0x400003L) != 0) {
            com.milanor.launchpad.ui.binding.adapter.SpaceBindingAdapter.setWidth(this.space, spaceWidth);
        }
        if ((dirtyFlags & 0x400201L) != 0) {
            this.replyButton.setOnClickListener(replyClickListener);
        }
        if ((dirtyFlags & 0x400401L) != 0) {
            this.repliesContainer.setVisibility(repliesVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.repliesText, repliesString);
        }
        if ((dirtyFlags & 0x400801L) != 0) {
            this.optionsContainer.setVisibility(optionsVisibility);
        }
        if ((dirtyFlags & 0x401001L) != 0) {
            this.moreText.setOnClickListener(moreClickListener);
        }
        // One editing flag flips four views: moreText and quoteText take the read visibility,
        // while authorText and messageText take the edit visibility.
        if ((dirtyFlags & 0x400021L) != 0) {
            this.moreText.setVisibility(readVisibility);
            this.authorText.setVisibility(editVisibility);
            this.quoteText.setVisibility(readVisibility);
            this.messageText.setVisibility(editVisibility);
        }
        if ((dirtyFlags & 0x402001L) != 0) {
            this.authorText.setOnClickListener(authorClickListener);
        }
        if ((dirtyFlags & 0x404001L) != 0) {
            this.nameText.setOnClickListener(nameClickListener);
        }
        if ((dirtyFlags & 0x408001L) != 0) {
            this.headerText.setOnClickListener(headerClickListener);
        }
        if ((dirtyFlags & 0x410001L) != 0) {
            this.headerText.setVisibility(headerVisibility);
        }
        if ((dirtyFlags & 0x420001L) != 0) {
            this.badgeContainer.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x440001L) != 0) {
            this.attachmentIcon.setOnClickListener(attachmentIconClickListener);
        }
        if ((dirtyFlags & 0x480001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countString);
        }
        // Only a new model or the initial pass hands the model to the three includes; a single
        // property change does not resend it.
        if ((dirtyFlags & 0x400001L) != 0) {
            this.fileAttachment.setViewModel(viewModel);
            this.videoAttachment.setModel(viewModel);
            this.pollAttachment.setModel(viewModel);
        }
        if ((dirtyFlags & 0x500001L) != 0) {
            this.moreIcon.setOnClickListener(moreIconClickListener);
        }
        if ((dirtyFlags & 0x600001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, dateString);
        }
        if ((dirtyFlags & 0x400005L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x400009L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, viewModelBody);
        }
        // quoteText shows the comment in read mode and messageText holds it for editing, so
        // switching to edit mode starts from the current text.
        if ((dirtyFlags & 0x400011L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.quoteText, viewModelText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelText);
        }
        // Only the initial pass (0x400000) installs the watcher. It stays on the view, and its
        // listener reads the current viewModel field on each edit.
        if ((dirtyFlags & 0x400000L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageText, null, null, null,
            textInverseListener);
        }
        if ((dirtyFlags & 0x400041L) != 0) {
            this.statusText.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x400081L) != 0) {
            this.footerContainer.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x400101L) != 0) {
            this.deleteButton.setOnClickListener(deleteClickListener);
        }
        // The includes run last, after receiving the model above, so they render it in the same
        // pass.
        executeBindingsOn(this.fileAttachment);
        executeBindingsOn(this.videoAttachment);
        executeBindingsOn(this.pollAttachment);
    }

    /**
     * The root must carry the message_item layout tag; any other tag, or none, throws instead of
     * binding.
     */
    public static MessageItemBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        Object tag = view.getTag();
        if (!"layout/message_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new MessageItemBinding(component, view);
    }
}
