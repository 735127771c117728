/*
 * Binds an app card layout to an AppModel: the name goes into nameText, and the model's sso flag
 * shows or hides containerLayout. Setting the model, or a change to its name or sso property, sets
 * bits in mDirtyFlags and requests a rebind. executeBindings then takes a snapshot of those bits
 * and updates only the views whose inputs changed. The flag mapping at the end lists what each bit
 * means.
 */
package com.milanor.launchpad.databinding;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;

public class AppCardBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts, so mapBindings needs only the id table below.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id rather than by binding tag, each with the array slot it lands in; the
        // tagged views take slots 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 3);
        sViewsWithIds.put(R.id.top_margin_guideline, 4);
        sViewsWithIds.put(R.id.bottom_margin_guideline, 5);
        sViewsWithIds.put(R.id.start_margin_guideline, 6);
        sViewsWithIds.put(R.id.end_margin_guideline, 7);
        sViewsWithIds.put(R.id.header_guideline, 8);
        sViewsWithIds.put(R.id.name_guideline, 9);
        sViewsWithIds.put(R.id.key, 10);
        sViewsWithIds.put(R.id.space, 11);
        sViewsWithIds.put(R.id.icon, 12);
    }
    // views
    public final android.support.constraint.Guideline bottomMarginGuideline;
    public final android.support.v7.widget.CardView cardView;
    public final android.support.constraint.Guideline endMarginGuideline;
    public final android.support.constraint.Guideline headerGuideline;
    public final android.widget.ImageView icon;
    public final android.widget.ImageView key;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.LinearLayout containerLayout;
    public final android.widget.TextView nameText;
    public final android.support.constraint.Guideline nameGuideline;
    public final android.support.v4.widget.Space space;
    public final android.support.constraint.Guideline startMarginGuideline;
    public final android.support.constraint.Guideline topMarginGuideline;
    // variables
    private com.milanor.launchpad.model.apps.AppModel mAppModel;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a property change that arrives
        // mid-pass leaves its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appModelName = null;
        int containerVisibility = 0;
        com.milanor.launchpad.model.apps.AppModel appModel = mAppModel;
        boolean appModelSso = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is the model, sso or full-invalidation bit. For example, an sso-only change
            // (0x4) recomputes visibility here, but because 0x4 & 0xb is 0 it leaves the name text
            // untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                // With no model, sso stays false, so the container is hidden.
                if (appModel != null) {
                    // read appModel.sso
                    appModelSso = appModel.isSso();
                }
                if(appModelSso) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // read appModel.sso ? View.VISIBLE : View.GONE
                containerVisibility = ((appModelSso) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (appModel != null) {
                    // read appModel.name
                    appModelName = appModel.getName();
                }
            }
        }
        // Views are written only after all values are read, and only for the groups whose bits are
        // set.
        if ((dirtyFlags & 0xdL) != 0) {
            this.containerLayout.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, appModelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public AppCardBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 reserves the single observed-object slot, slot 0, in which setAppModel registers
        // the model.
        super(bindingComponent, root, 1);
        // Fills 13 slots: the tagged root, name text and container at 0 to 2, and the id views at
        // 3 to 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.bottomMarginGuideline = (android.support.constraint.Guideline) bindings[5];
        this.cardView = (android.support.v7.widget.CardView) bindings[3];
        this.endMarginGuideline = (android.support.constraint.Guideline) bindings[7];
        this.headerGuideline = (android.support.constraint.Guideline) bindings[8];
        this.icon = (android.widget.ImageView) bindings[12];
        this.key = (android.widget.ImageView) bindings[10];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The binding tags used for lookup are cleared once each view is mapped.
        this.rootLayout.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[2];
        this.containerLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.nameGuideline = (android.support.constraint.Guideline) bindings[9];
        this.space = (android.support.v4.widget.Space) bindings[11];
        this.startMarginGuideline = (android.support.constraint.Guideline) bindings[6];
        this.topMarginGuideline = (android.support.constraint.Guideline) bindings[4];
        setRootTag(root);
        // Replaces the all-ones starting flags with just the full-invalidation bit, so the first
        // pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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

    public void setAppModel(com.milanor.launchpad.model.apps.AppModel AppModel) {
        // Moves the change subscription to the new model, so its later name and sso changes arrive
        // at onFieldChange with local id 0.
        updateRegistration(0, AppModel);
        this.mAppModel = AppModel;
        synchronized(this) {
            // Flag 0x1 is in both the 0xb and 0xd groups, so a new model refreshes both the name
            // and the visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Lets generic code set the model by variable id; any other id is refused with false.
        switch (variableId) {
            case BR.appModel:
                setAppModel((com.milanor.launchpad.model.apps.AppModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppModel((com.milanor.launchpad.model.apps.AppModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppModel(com.milanor.launchpad.model.apps.AppModel AppModel, int fieldId) {
        // A whole-object change marks the model bit, while name and sso changes mark narrower bits
        // that refresh just one view. Returning true asks for a rebind; false ignores the field.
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
        else if (fieldId == BR.sso) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public static AppCardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses a view whose tag does not name this card layout, so a binding is never built
        // over a different view tree.
        if (!"layout/app_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppCardBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): appModel
        flag 1 (0x2L): appModel.name
        flag 2 (0x4L): appModel.sso
        flag 3 (0x8L): all invalidated
        flag 4 (0x10L): appModel.sso is false
        flag 5 (0x20L): appModel.sso is true
    flag mapping end*/
}
