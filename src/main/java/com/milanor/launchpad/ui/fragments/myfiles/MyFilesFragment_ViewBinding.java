/*
 * Assigns MyFilesFragment's recyclerView field from the view with id recycler_view inside the
 * given source view. unbind clears the field again. Subclasses without their own binding
 * (CopyMyFilesFragment) are bound through this one.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class MyFilesFragment_ViewBinding implements Unbinder {
    private MyFilesFragment target;

    public MyFilesFragment_ViewBinding(MyFilesFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyFilesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
