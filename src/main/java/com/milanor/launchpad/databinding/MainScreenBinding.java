/*
 * Holds direct references to the main screen's drawer, toolbar, progress bar, content container
 * and a view stub, for a layout with no binding variables. The base constructor is told of 0
 * observed fields, so setVariable and onFieldChange accept nothing and return false. The only
 * binding work is forwarding executeBindings to the binding the stub produces once it has been
 * inflated.
 */
package com.milanor.launchpad.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.milanor.ausd.android.R;

public class MainScreenBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;
    // Maps view ids to their index in the bindings array.
    private static final SparseIntArray viewsWithIds;
    public final ViewStubProxy cabStub;
    public final FrameLayout container;
    public final DrawerLayout drawerLayout;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();

        // Each child sits at an index from 1 to 5 found by id, and index 0 is the root, which
        // gives the 6-entry array.
        viewsWithIds.put(R.id.drawer, 1);
        viewsWithIds.put(com.milanor.ausd.android.R.id.toolbar, 2);
        viewsWithIds.put(R.id.cab_stub, 3);
        viewsWithIds.put(R.id.indeterminate_progress_bar, 4);
        viewsWithIds.put(R.id.container, 5);
    }

    public MainScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        // The proxy wraps the stub so the binding created when it inflates can be reached later
        // through getBinding.
        this.cabStub = new ViewStubProxy((ViewStub) bindings[3]);
        // Linking the proxy to this binding ties the stub's later binding to this one, whose
        // executeBindings runs it.
        this.cabStub.setContainingBinding(this);
        this.container = (FrameLayout) bindings[5];
        this.drawerLayout = (DrawerLayout) bindings[1];
        this.progressBar = (ProgressBar) bindings[4];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[2];
        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices since there are no variables; it only keeps hasPendingBindings true
            // until the next pass.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables in the layout, every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags makes hasPendingBindings report false after this pass.
            this.dirtyFlags = 0L;
        }

        // Before the stub inflates getBinding gives null and there is nothing to run; afterwards
        // the child's pending bindings run as part of this pass.
        if (this.cabStub.getBinding() != null) {
            executeBindingsOn(this.cabStub.getBinding());
        }
    }

    public static MainScreenBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying the main_screen layout tag is accepted; any other view throws.
        if (!"layout/main_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainScreenBinding(bindingComponent, view);
    }

}
