/*
 * Holds references to a swipe-to-refresh root and the recycler view inside it, with no data
 * variables or observed models, so its rebind pass only clears the dirty flags.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.ausd.android.R;

public class DriveFileListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        // Only the recycler view is found by id, at slot 1; the swipe-refresh root is slot 0,
        // found by its layout tag.
        viewIdMap.put(R.id.recycler_view, 1);
    }
    // views
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;

    public DriveFileListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, so nothing is ever registered for change callbacks.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIdMap);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist here, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken only to clear pending work; there are no views to update.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    // Binds the view only when its tag names the drive_file_list layout.
    public static DriveFileListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/drive_file_list_0".equals(view.getTag())) {
            // A null tag also fails the equals check and throws.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DriveFileListBinding(bindingComponent, view);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
