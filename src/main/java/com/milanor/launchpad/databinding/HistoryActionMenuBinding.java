/*
 * Binds a HistoryActionViewModel to a constraint-layout menu item: one integer action type drives
 * the root's enabled state, a label showing the number, the label's visibility and the icon's
 * tint. setViewModel registers the model in observer slot 0, so its change events arrive through
 * onFieldChange, which sets bits in dirtyFlags. executeBindings later reads and clears those bits
 * and pushes the recomputed values into the views. Bit 1 means a new or wholly changed model, bit
 * 2 an actionType change and bit 4 a full invalidation, and any of them recomputes everything. The
 * four guidelines are only looked up by id and never bound.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;
import com.milanor.launchpad.ui.binding.model.HistoryActionViewModel;

public class HistoryActionMenuBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    // Maps view ids to their index in the bindings array.
    private static final SparseIntArray viewsWithIds;
    public final Guideline bottomMarginGuideline;
    public final Guideline endMarginGuideline;
    private final ConstraintLayout rootLayout;
    private final ImageView icon;
    private final TextView label;
    public final Guideline startMarginGuideline;
    public final Guideline topMarginGuideline;
    private HistoryActionViewModel viewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 4.
     */
    private long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();

        // Indexes 3 to 6 follow slots 0 to 2, which mapBindings fills from the views the layout
        // tags for binding, so the array needs 7 entries.
        viewsWithIds.put(R.id.top_margin_guideline, 3);
        viewsWithIds.put(R.id.bottom_margin_guideline, 4);
        viewsWithIds.put(R.id.start_margin_guideline, 5);
        viewsWithIds.put(R.id.end_margin_guideline, 6);
    }

    public HistoryActionMenuBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields; slot 0 holds the view model.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        this.bottomMarginGuideline = (Guideline) bindings[4];
        this.endMarginGuideline = (Guideline) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings matched this view by, leaving the tag free.
        this.rootLayout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.label = (TextView) bindings[2];
        this.label.setTag(null);
        this.startMarginGuideline = (Guideline) bindings[5];
        this.topMarginGuideline = (Guideline) bindings[3];
        this.setRootTag(root);

        // Forces a first pass that fills every view before a view model is set; with a null model
        // the label reads "0" and stays hidden.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but any of bits 1, 2 or 4 sends executeBindings through the
            // same full recompute.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void setViewModel(HistoryActionViewModel viewModel) {
        // Registering slot 0 moves the listener from the old model to the new one, so events from
        // a replaced model stop arriving.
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
        // Only BR.viewModel is accepted; any other id returns false so callers can tell the
        // variable is not part of this layout.
        switch (variableId) {
            case BR.viewModel:
                setViewModel((HistoryActionViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((HistoryActionViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Returning true makes the base class schedule a rebind; other field ids, such as properties
     * this layout never reads, return false and cause no work.
     */
    private boolean onChangeViewModel(HistoryActionViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 1L;
            }
            return true;
        } else if (fieldId == BR.actionType) {
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        String actionTypeString = null;
        long dirtyFlags = 0L;
        // Taking and zeroing the flags under the lock means a change that arrives while views are
        // being updated marks a fresh pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int actionType = 0;
        int contentVisibility = 0;
        int iconColor = 0;
        boolean actionTypeActive = false;
        HistoryActionViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 7L) != 0L) {

            if (viewModel != null) {
                actionType = viewModel.getActionType();
            }
            actionTypeString = String.valueOf(actionType);
            // Only positive values count as active: actionType 3 gives label "3", visible, an
            // enabled root and a white tint, while 0 or -2 gives a hidden label, a disabled root
            // and the disabled-button colour.
            actionTypeActive = actionType > 0;
            if ((dirtyFlags & 7L) != 0L) {
                if (actionTypeActive) {
                    dirtyFlags |= 16L | 64L;
                } else {
                    dirtyFlags |= 8L | 32L;
                }
            }

            // INVISIBLE rather than GONE keeps the label's space in the layout.
            contentVisibility = actionTypeActive ? View.VISIBLE : View.INVISIBLE;
            iconColor = actionTypeActive ? getColorFromResource(icon, android.R.color.white)
                    : getColorFromResource(icon, R.color.light_disabled_button);
        }
        if ((dirtyFlags & 7L) != 0L) {

            this.rootLayout.setEnabled(actionTypeActive);
            TextViewBindingAdapter.setText(this.label, actionTypeString);
            this.label.setVisibility(contentVisibility);
            // Tint lists on ImageView exist from API 21; on older builds the icon keeps its
            // drawable's own colours.
            if (getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                this.icon.setImageTintList(Converters.convertColorToColorStateList(iconColor));
            }
        }
    }

    public static HistoryActionMenuBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout file puts this tag on its root; a view inflated from any other layout is
        // rejected here with the tag in the message.
        if (!"layout/history_action_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HistoryActionMenuBinding(bindingComponent, view);
    }

}
