/*
 * Binds one editable poll option, an EditText inside a LinearLayout, to a PollOptionViewModel: the
 * field shows the option text and user edits are written back into the model. Bit 0x1 marks a new
 * or fully changed model, 0x2 the option property and 0x4 a full rebind. setModel and the model's
 * callbacks set these bits and executeBindings consumes them. The text watcher that carries the
 * write-back is attached only on a full rebind, so it is installed once after construction or
 * after each invalidateAll.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.launchpad.BR;

public class PollEditItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout container;
    private final android.widget.EditText editText;
    private com.milanor.launchpad.ui.binding.model.PollOptionViewModel model;
    private long dirtyFlags = -1;

    public PollEditItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.editText = (android.widget.EditText) bindings[1];
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static PollEditItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/poll_edit_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PollEditItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks of executeBindings, so a full rebind both sets the text and
            // attaches the watcher.
            dirtyFlags = 0x4;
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

    public void setModel(com.milanor.launchpad.ui.binding.model.PollOptionViewModel model) {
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
                setModel((com.milanor.launchpad.ui.binding.model.PollOptionViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((com.milanor.launchpad.ui.binding.model.PollOptionViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only the whole-model id and the option id are recognised; a change to any other property
     * returns false and leaves the text as it is.
     */
    private boolean onChangeModel(com.milanor.launchpad.ui.binding.model.PollOptionViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == BR.option) {
            synchronized (this) {
                dirtyFlags |= 0x2;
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
        java.lang.String modelOption = null;
        com.milanor.launchpad.ui.binding.model.PollOptionViewModel model = this.model;

        // 0x7 joins option 0x2, model 0x1 and full 0x4, so any of them rereads the option; a null
        // model yields null text.
        if ((dirtyFlags & 0x7) != 0) {

            if (model != null) {
                modelOption = model.getOption();
            }
        }
        if ((dirtyFlags & 0x7) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, modelOption);
        }
        if ((dirtyFlags & 0x4) != 0) {

            // The three null arguments leave the before, on and after text-change callbacks unset,
            // so only inverseListener hears about edits.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, inverseListener);
        }
    }

    /**
     * As an instance field this is initialised right after the superclass constructor returns and
     * before the constructor body calls invalidateAll, so it is already set when the first bind
     * attaches it.
     */
    private android.databinding.InverseBindingListener inverseListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to the model's option
            java.lang.String currentOption = android.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            com.milanor.launchpad.ui.binding.model.PollOptionViewModel model = PollEditItemBinding.this.model;
            boolean modelJavaLangObjectNull = false;

            // With no model bound the edited text is dropped.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setOption(currentOption);
            }
        }
    };
}
