/*
 * Binds and unbinds SelectAccountFragment's list view, looked up by the platform list id.
 * Unbinding clears the field and the stored target. A second unbind call throws
 * IllegalStateException.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectAccountFragment_ViewBinding implements Unbinder {
    private SelectAccountFragment target;

    public SelectAccountFragment_ViewBinding(SelectAccountFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        SelectAccountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
