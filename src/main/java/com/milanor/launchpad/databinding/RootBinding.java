/*
 * Binds the root screen's header to a RootViewModel. A title TextView and an EditText both show
 * the model's title, the busy flag swaps which of the two is visible, and edits in the EditText
 * are written back into the title field. The toolbar, the progress bar and a ViewStub are exposed
 * with no bound values. When the stub has been inflated with a binding of its own, every pass here
 * also runs that child binding. The dirty bits are 0x1 model, 0x2 title, 0x4 busy, 0x8 editor
 * action listener and 0x10 full rebind.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.BR;

public class RootBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These three views have ids but no bound expression, so mapBindings finds them by id and
        // places them at slots 3, 4 and 5, after the tagged views at 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.milanor.ausd.android.R.id.toolbar, 3);
        sViewsWithIds.put(com.milanor.ausd.android.R.id.stub, 4);
        sViewsWithIds.put(com.milanor.ausd.android.R.id.indeterminate_progress_bar, 5);
    }

    private final android.widget.LinearLayout container;
    private final android.widget.EditText editText;
    public final android.widget.ProgressBar progressBar;
    public final android.databinding.ViewStubProxy stubProxy;
    public final android.support.v7.widget.Toolbar toolbar;
    private final android.widget.TextView titleText;
    private com.milanor.launchpad.ui.binding.model.RootViewModel model;
    private long dirtyFlags = -1;

    public RootBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots: three tagged views plus the three located by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.progressBar = (android.widget.ProgressBar) bindings[5];
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.editText = (android.widget.EditText) bindings[2];
        this.editText.setTag(null);
        // The proxy wraps the stub so that its inflated view and binding can be reached later; it
        // records this binding as the one containing it.
        this.stubProxy = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[4]);
        this.stubProxy.setContainingBinding(this);
        // Nothing is bound to the toolbar or the progress bar; callers reach them through the
        // public fields.
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static RootBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/root_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RootBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask below, so a full rebind rewrites all bound views and attaches
            // the text watcher.
            dirtyFlags = 0x10;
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

    public void setModel(com.milanor.launchpad.ui.binding.model.RootViewModel model) {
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
                setModel((com.milanor.launchpad.ui.binding.model.RootViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((com.milanor.launchpad.ui.binding.model.RootViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * title sets 0x2, busy 0x4 and editorActionListener 0x8; any other id returns false and causes
     * no rebind.
     */
    private boolean onChangeModel(com.milanor.launchpad.ui.binding.model.RootViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == BR.busy) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        } else if (fieldId == BR.editorActionListener) {
            synchronized (this) {
                dirtyFlags |= 0x8;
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
        java.lang.String modelTitle = null;
        com.milanor.launchpad.ui.binding.model.RootViewModel model = this.model;
        android.widget.TextView.OnEditorActionListener modelEditorActionListener = null;
        boolean modelIsEditing = false;
        int editTextVisibility = 0;
        int titleTextVisibility = 0;
        // 0x1f spans all five bits; a pass with none of them set skips reading the model but still
        // runs the stub's binding at the end.
        if ((dirtyFlags & 0x1f) != 0) {

            if ((dirtyFlags & 0x13) != 0) {

                if (model != null) {
                    // Read straight from a public field rather than through a getter.
                    modelTitle = model.title;
                }
            }
            if ((dirtyFlags & 0x19) != 0) {

                if (model != null) {
                    modelEditorActionListener = model.getEditorActionListener();
                }
            }
            // busy true gives editText VISIBLE and titleText GONE, false the reverse, so one of
            // the two shows; with no model busy counts as false and the plain title shows.
            if ((dirtyFlags & 0x15) != 0) {

                if (model != null) {
                    modelIsEditing = model.isBusy();
                }
                if((dirtyFlags & 0x15) != 0) {
                    if(modelIsEditing) {
                            dirtyFlags |= 0x40 | 0x100;
                    }
                    else {
                            dirtyFlags |= 0x20 | 0x80;
                    }
                }

                    // The edit field shows while editing, the plain title otherwise
                    editTextVisibility = ((modelIsEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    titleTextVisibility = ((modelIsEditing) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x13) != 0) {

            // Both views receive the same title, so switching between them shows the same text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, modelTitle);
        }
        if ((dirtyFlags & 0x15) != 0) {

            this.titleText.setVisibility(titleTextVisibility);
            this.editText.setVisibility(editTextVisibility);
        }
        if ((dirtyFlags & 0x19) != 0) {

            // The listener goes through the project's own adapter; with no model, null is passed.
            com.milanor.launchpad.ui.binding.adapter.EditTextBindingAdapter.setOnEditorActionListener(this.editText, modelEditorActionListener);
        }
        if ((dirtyFlags & 0x10) != 0) {

            // Attached only when the full-rebind bit 0x10 is set, which after construction means
            // once unless invalidateAll runs again.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, inverseListener);
        }
        // Runs on every pass whatever bits were set, so the inflated child's pending changes are
        // applied along with this binding; before inflation getBinding returns null and this is
        // skipped.
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(this.stubProxy.getBinding());
        }
    }

    private android.databinding.InverseBindingListener inverseListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to the model's title
            java.lang.String currentTitle = android.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            com.milanor.launchpad.ui.binding.model.RootViewModel model = RootBinding.this.model;
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                // A plain field assignment, so by itself it raises no property-change callback
                // back into this binding.
                model.title = currentTitle;
            }
        }
    };
}
