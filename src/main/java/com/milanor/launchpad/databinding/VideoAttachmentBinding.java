/*
 * Binds a video attachment view to a MessageViewModel. The container shows only when the message
 * has a video, and the thumbnail gets its URL through the project's image adapter. A clickable
 * layout and an action image each get a listener from the model, and the action image shows only
 * while the model reports editing. The bits are 0x1 model, 0x2 videoVisible, 0x4
 * videoThumbnailUrl, 0x8 videoClickListener, 0x10 videoActionClickListener, 0x20 editing and 0x40
 * full rebind. setModel and the model's callbacks set them, and executeBindings reads and clears
 * them under the lock.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.BR;

public class VideoAttachmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline has no bound value, so it is found by id and lands at slot 4.
        sViewsWithIds.put(com.milanor.ausd.android.R.id.end_margin_guideline, 4);
    }

    public final android.support.constraint.Guideline endMarginGuideline;
    public final android.widget.ImageView thumbnail;
    private final android.widget.ImageView actionButton;
    private final android.support.constraint.ConstraintLayout container;
    private final android.widget.LinearLayout clickableLayout;
    private com.milanor.launchpad.ui.binding.model.MessageViewModel model;
    private long dirtyFlags = -1;

    public VideoAttachmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five slots: the four tagged views at 0 to 3 and the guideline at 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.endMarginGuideline = (android.support.constraint.Guideline) bindings[4];
        this.container = (android.support.constraint.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.clickableLayout = (android.widget.LinearLayout) bindings[2];
        this.clickableLayout.setTag(null);
        this.actionButton = (android.widget.ImageView) bindings[3];
        this.actionButton.setTag(null);
        this.thumbnail = (android.widget.ImageView) bindings[1];
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static VideoAttachmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/video_attachment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoAttachmentBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings, so this one bit rewrites every bound
            // view.
            dirtyFlags = 0x40;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setModel(com.milanor.launchpad.ui.binding.model.MessageViewModel model) {
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((com.milanor.launchpad.ui.binding.model.MessageViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Each recognised id ORs one bit and returns true so the base class schedules a rebind; any
     * other id returns false.
     */
    private boolean onChangeModel(com.milanor.launchpad.ui.binding.model.MessageViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == BR.videoVisible) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == BR.videoThumbnailUrl) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        } else if (fieldId == BR.videoClickListener) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        } else if (fieldId == BR.videoActionClickListener) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        } else if (fieldId == BR.editing) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int containerVisibility = 0;
        android.view.View.OnClickListener videoClickListener = null;
        android.view.View.OnClickListener videoActionClickListener = null;
        int actionButtonVisibility = 0;
        com.milanor.launchpad.ui.binding.model.MessageViewModel model = this.model;
        boolean modelShowVideoSection = false;
        boolean actionVisible = false;
        java.lang.String thumbnailUrl = null;
        // 0x7f spans all seven bits; with none set the model is not read.
        if ((dirtyFlags & 0x7f) != 0) {

            // 0x45 is thumbnail 0x4 plus model 0x1 plus full 0x40; an editing change alone (0x20)
            // gives 0x20 & 0x45 = 0 and leaves the thumbnail untouched.
            if ((dirtyFlags & 0x45) != 0) {

                if (model != null) {
                    thumbnailUrl = model.getVideoThumbnailUrl();
                }
            }
            if ((dirtyFlags & 0x49) != 0) {

                if (model != null) {
                    videoClickListener = model.getVideoClickListener();
                }
            }
            if ((dirtyFlags & 0x51) != 0) {

                if (model != null) {
                    videoActionClickListener = model.getRemoveVideoListener();
                }
            }
            // When hasVideoAttachment is false, or no model is bound, the whole container goes
            // GONE and takes no space in the layout.
            if ((dirtyFlags & 0x43) != 0) {

                if (model != null) {
                    modelShowVideoSection = model.hasVideoAttachment();
                }
                if((dirtyFlags & 0x43) != 0) {
                    if(modelShowVideoSection) {
                            dirtyFlags |= 0x400;
                    }
                    else {
                            dirtyFlags |= 0x200;
                    }
                }

                    containerVisibility = ((modelShowVideoSection) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The action image shows only while isEditing returns true; with no model it is GONE.
            if ((dirtyFlags & 0x61) != 0) {

                if (model != null) {
                    actionVisible = model.isEditing();
                }
                if((dirtyFlags & 0x61) != 0) {
                    if(actionVisible) {
                            dirtyFlags |= 0x100;
                    }
                    else {
                            dirtyFlags |= 0x80;
                    }
                }

                    actionButtonVisibility = ((actionVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each view write reuses the mask of its value, so with flags 0x20 only the action image's
        // setVisibility runs.
        if ((dirtyFlags & 0x43) != 0) {

            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x49) != 0) {

            this.clickableLayout.setOnClickListener(videoClickListener);
        }
        if ((dirtyFlags & 0x51) != 0) {

            this.actionButton.setOnClickListener(videoActionClickListener);
        }
        if ((dirtyFlags & 0x61) != 0) {

            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x45) != 0) {

            // A null URL, as when no model is bound, is passed on to the adapter as it is.
            com.milanor.launchpad.ui.binding.adapter.ImageViewBindingAdapter.loadImage(this.thumbnail, thumbnailUrl);
        }
    }
}
