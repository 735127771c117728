/*
 * Binds a card layout that holds an icon inside a ConstraintLayout but binds no values: it takes
 * no variables, observes nothing, and its bind pass only clears the dirty flag, so callers set the
 * icon through the public field.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

public class SpecialAppCardBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.milanor.ausd.android.R.id.icon, 1);
    }

    public final android.widget.ImageView icon;
    private final android.support.constraint.ConstraintLayout container;
    private long dirtyFlags = -1;

    public SpecialAppCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since no model is ever registered.
        super(bindingComponent, root, 0);
        // Two slots: the tagged container at 0 and the icon, found by its id, at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.icon = (android.widget.ImageView) bindings[1];
        this.container = (android.support.constraint.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static SpecialAppCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/special_app_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SpecialAppCardBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit in use; hasPendingBindings reports true until the first executeBindings
            // clears it.
            dirtyFlags = 0x1;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views; the pass only consumes the pending bit.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
