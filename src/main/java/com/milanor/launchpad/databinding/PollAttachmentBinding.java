/*
 * Binds a poll attachment view to a MessageViewModel. The view holds a container, a question text,
 * a remove image and two buttons, and each takes its visibility or click listener from the model.
 * setModel, or a property-change callback from the observed model, sets a bit in dirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits under the object's lock and
 * pushes into the views only the values whose bits are set. Bit 0x1 means the whole model changed,
 * 0x200 means a full rebind, and 0x2 through 0x100 each stand for one model property.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.BR;

public class PollAttachmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final android.widget.Button negativeButton;
    public final android.widget.Button positiveButton;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView questionText;
    private final android.widget.ImageView removeButton;
    private com.milanor.launchpad.ui.binding.model.MessageViewModel model;
    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces that with the
     * single full-rebind bit 0x200. Every read and write of this field is done while holding the
     * lock on this binding.
     */
    private long dirtyFlags = -1;

    public PollAttachmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, slot 0, which setModel later fills with
        // the model.
        super(bindingComponent, root, 1);
        // mapBindings collects the five tagged views into an array by index, and each setTag(null)
        // below clears the binding tag once its view has been picked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.questionText = (android.widget.TextView) bindings[1];
        this.questionText.setTag(null);
        this.removeButton = (android.widget.ImageView) bindings[4];
        this.removeButton.setTag(null);
        this.positiveButton = (android.widget.Button) bindings[2];
        this.positiveButton.setTag(null);
        this.negativeButton = (android.widget.Button) bindings[3];
        this.negativeButton.setTag(null);
        // Tags the root so this binding can be found again from that view; invalidateAll then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    public static PollAttachmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from the matching layout carries this tag; any other view,
        // including one whose tag is null, fails the check.
        if (!"layout/poll_attachment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollAttachmentBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x200 is part of every mask tested in executeBindings, so
            // this bit alone makes every view be rewritten.
            dirtyFlags = 0x200;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a bind pass clears the bits, and again whenever a
            // change lands after that pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setModel(com.milanor.launchpad.ui.binding.model.MessageViewModel model) {
        // Registers this binding on the new model in slot 0 and drops the previous one, so later
        // property changes arrive through onFieldChange.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            // Bit 0x1 is in every mask, so a new model refreshes all views on the next pass.
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any other id returns false; a value of the wrong type here throws ClassCastException
            // at the cast.
            case BR.viewModel:
                setModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only observed object, the model registered by setModel.
            case 0:
                return onChangeModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(com.milanor.launchpad.ui.binding.model.MessageViewModel model, int fieldId) {
        // Each recognised id ORs one bit, for example pollQuestion sets 0x4, and returns true so
        // the base class schedules a rebind; an unknown id returns false and nothing is rebound.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == BR.pollVisible) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == BR.pollQuestion) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        } else if (fieldId == BR.positiveButtonClickListener) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        } else if (fieldId == BR.positiveButtonVisible) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        } else if (fieldId == BR.negativeButtonClickListener) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        } else if (fieldId == BR.negativeButtonVisible) {
            synchronized (this) {
                dirtyFlags |= 0x40;
            }
            return true;
        } else if (fieldId == BR.pollImageClickListener) {
            synchronized (this) {
                dirtyFlags |= 0x80;
            }
            return true;
        } else if (fieldId == BR.editing) {
            synchronized (this) {
                dirtyFlags |= 0x100;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener positiveButtonClickListener = null;
        java.lang.String pollQuestion = null;
        boolean pollVisible = false;
        int negativeButtonVisibility = 0;
        com.milanor.launchpad.ui.binding.model.MessageViewModel model = this.model;
        android.view.View.OnClickListener negativeButtonClickListener = null;
        boolean negativeButtonShown = false;
        android.view.View.OnClickListener removeButtonClickListener = null;
        int containerVisibility = 0;
        boolean positiveButtonShown = false;
        int positiveButtonVisibility = 0;
        int removeButtonVisibility = 0;
        boolean actionVisible = false;

        // 0x3ff covers every bit that can be pending; with none of them set the model is not read
        // at all.
        if ((dirtyFlags & 0x3ff) != 0) {

            // 0x241 is negativeButtonVisible 0x40 plus model 0x1 plus full 0x200; a pollQuestion
            // change alone gives 0x4 & 0x241 = 0, so this block is skipped.
            if ((dirtyFlags & 0x241) != 0) {

                // With no model every value keeps its default, so all three buttons become
                // GONE and listeners are cleared.
                if (model != null) {
                    negativeButtonShown = model.canShowPollResults();
                }
                if((dirtyFlags & 0x241) != 0) {
                    if(negativeButtonShown) {
                            dirtyFlags |= 0x8000;
                    }
                    else {
                            dirtyFlags |= 0x4000;
                    }
                }

                    negativeButtonVisibility = ((negativeButtonShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x221) != 0) {

                if (model != null) {
                    negativeButtonClickListener = model.getPollResultListener();
                }
            }
            if ((dirtyFlags & 0x209) != 0) {

                if (model != null) {
                    positiveButtonClickListener = model.getPollClickListener();
                }
            }
            // With no poll, or no model, the whole attachment is set to GONE and takes no space in
            // the layout.
            if ((dirtyFlags & 0x203) != 0) {

                if (model != null) {
                    pollVisible = model.hasPoll();
                }
                if((dirtyFlags & 0x203) != 0) {
                    if(pollVisible) {
                            dirtyFlags |= 0x20000;
                    }
                    else {
                            dirtyFlags |= 0x10000;
                    }
                }

                    containerVisibility = ((pollVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The positive button shows only while isPollUnanswered returns true.
            if ((dirtyFlags & 0x211) != 0) {

                if (model != null) {
                    positiveButtonShown = model.isPollUnanswered();
                }
                if((dirtyFlags & 0x211) != 0) {
                    if(positiveButtonShown) {
                            dirtyFlags |= 0x800;
                    }
                    else {
                            dirtyFlags |= 0x400;
                    }
                }

                    positiveButtonVisibility = ((positiveButtonShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x205) != 0) {

                if (model != null) {
                    pollQuestion = model.getPollQuestion();
                }
            }
            // 0x301 joins the action-visible field bit 0x100 with the model and full-rebind bits;
            // it drives the remove button's visibility.
            if ((dirtyFlags & 0x301) != 0) {

                if (model != null) {
                    actionVisible = model.isEditing();
                }
                if((dirtyFlags & 0x301) != 0) {
                    if(actionVisible) {
                            dirtyFlags |= 0x2000;
                    }
                    else {
                            dirtyFlags |= 0x1000;
                    }
                }

                    removeButtonVisibility = ((actionVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x281) != 0) {

                if (model != null) {
                    removeButtonClickListener = model.getRemovePollListener();
                }
            }
        }
        // Each write below uses the same mask as the value computed above, so a view is touched
        // only when its value was recomputed; with flags 0x4 only the setText call runs.
        if ((dirtyFlags & 0x203) != 0) {

            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x205) != 0) {

            // A null question, as when no model is bound, is passed on to the adapter as it is.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.questionText, pollQuestion);
        }
        if ((dirtyFlags & 0x281) != 0) {

            this.removeButton.setOnClickListener(removeButtonClickListener);
        }
        if ((dirtyFlags & 0x301) != 0) {

            this.removeButton.setVisibility(removeButtonVisibility);
        }
        if ((dirtyFlags & 0x209) != 0) {

            this.positiveButton.setOnClickListener(positiveButtonClickListener);
        }
        if ((dirtyFlags & 0x211) != 0) {

            this.positiveButton.setVisibility(positiveButtonVisibility);
        }
        if ((dirtyFlags & 0x221) != 0) {

            this.negativeButton.setOnClickListener(negativeButtonClickListener);
        }
        if ((dirtyFlags & 0x241) != 0) {

            this.negativeButton.setVisibility(negativeButtonVisibility);
        }
    }
}
