/*
 * Binds a LessonViewModel to a row with an icon, a title, a subtitle and a more button. Each
 * observed property has its own dirty bit (1 model replaced, 2 title, 4 displayName, 8
 * lessonVisible, 16 owner, 32 full invalidation). executeBindings tests masks that join one
 * property's bit with 1 and 32, so a title change rereads only the title while a new model rereads
 * all four. Two properties meet on the icon: isOwner decides whether it shows, and isVisible picks
 * its drawable and tint. The more button is only looked up by id and never bound.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;
import com.milanor.launchpad.ui.binding.model.LessonViewModel;

public class LessonItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    // Maps view ids to their index in the bindings array.
    private static final SparseIntArray viewsWithIds;
    public final ImageView icon;
    public final ImageView moreButton;
    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final TextView subtitleText;
    private LessonViewModel viewModel;
    private long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();

        // Index 4 follows slots 0 to 3, which mapBindings fills from tagged views, so the array
        // needs 5 entries.
        viewsWithIds.put(R.id.more, 4);
    }

    public LessonItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.moreButton = (ImageView) bindings[4];
        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is the bit that every mask in executeBindings includes, so one pass refreshes all
            // bound views.
            this.dirtyFlags = 32;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void setViewModel(LessonViewModel viewModel) {
        // Slot 0 is the single observed field; registering moves the listener off any earlier
        // model.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 1L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((LessonViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LessonViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each property id from the model's change events to its dirty bit; an id not listed
     * returns false and schedules nothing.
     */
    private boolean onChangeViewModel(LessonViewModel viewModel, int fieldId) {
        // BR._all signals that every property may have changed, so it reuses the model-replaced
        // bit, which all masks contain.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 1L;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 2;
            }
            return true;
        } else if (fieldId == BR.displayName) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 4;
            }
            return true;
        } else if (fieldId == BR.lessonVisible) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 8;
            }
            return true;
        } else if (fieldId == BR.owner) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 16;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        String title = null;
        int iconVisibility = 0;
        int iconColor = 0;
        Drawable iconDrawable = null;
        String displayName = null;
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets changes made during this pass mark a new one.
            this.dirtyFlags = 0L;
        }

        LessonViewModel viewModel = this.viewModel;
        // 63 is the union of bits 1 to 32, so any pending change enters here.
        if ((dirtyFlags & 63L) != 0L) {

            // 35 = 32 | 2 | 1: a full invalidation, a title change or a new model. Example: after
            // only BR.title fires the flags are 2, so 2 & 35 is nonzero but 2 & 37 is 0 and the
            // subtitle is left alone.
            if ((dirtyFlags & 35L) != 0L) {
                // With a null model the title stays null and the title text is cleared.
                if (viewModel != null) {
                    title = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 37L) != 0L) {
                if (viewModel != null) {
                    displayName = viewModel.getDisplayName();
                }
            }
            // 49 = 32 | 16 | 1; a non-owner or a null model hides the icon with GONE, which also
            // removes its space.
            if ((dirtyFlags & 49L) != 0L) {

                boolean ownerActive = false;
                if (viewModel != null) {
                    ownerActive = viewModel.isOwner();
                }
                if ((dirtyFlags & 49L) != 0L) {
                    if (ownerActive) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                iconVisibility = ownerActive ? View.VISIBLE : View.GONE;
            }
            // 41 = 32 | 8 | 1. isVisible, signalled through BR.lessonVisible, picks the eye
            // drawable with the accent tint when true and the hidden drawable with grey when
            // false; a null model counts as false.
            if ((dirtyFlags & 41L) != 0L) {

                boolean visibleActive = false;
                if (viewModel != null) {
                    visibleActive = viewModel.isVisible();
                }
                if ((dirtyFlags & 41L) != 0L) {
                    if (visibleActive) {
                        dirtyFlags |= 512L | 2048L;
                    } else {
                        dirtyFlags |= 256L | 1024L;
                    }
                }

                iconDrawable = visibleActive ? getDrawableFromResource(icon, R.drawable.ic_eye)
                        : getDrawableFromResource(icon, R.drawable.ic_hidden);
                iconColor = visibleActive ? getColorFromResource(icon, R.color.accent)
                        : getColorFromResource(icon, R.color.grey);
            }
        }
        // Drawable and tint are applied together under the mask they were computed with, so both
        // always reflect the same isVisible value.
        if ((dirtyFlags & 41L) != 0L) {

            ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
            // Tint lists on ImageView exist from API 21; older builds show the drawable untinted.
            if (getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                this.icon.setImageTintList(Converters.convertColorToColorStateList(iconColor));
            }
        }
        if ((dirtyFlags & 49L) != 0L) {

            // The owner visibility goes to the icon: only the owner sees and taps the eye (the
            // more button is shown by LessonViewHolder).
            this.icon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 35L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // 37 = 32 | 4 | 1; the subtitle shows the display name, or is cleared when the model is
        // null.
        if ((dirtyFlags & 37L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, displayName);
        }
    }

    public static LessonItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying the lesson_item layout tag is accepted; any other view throws.
        if (!"layout/lesson_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonItemBinding(bindingComponent, view);
    }

}
