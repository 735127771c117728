/*
 * Assigns PollFragment's question and recyclerView fields from the views with ids question and
 * recycler_view inside the given source view. unbind clears both fields again. The binding keeps
 * its target until unbind, which may run only once.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class PollFragment_ViewBinding implements Unbinder {
    private PollFragment target;

    public PollFragment_ViewBinding(PollFragment target, View source) {
        this.target = target;

        target.question =  Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
        target.recyclerView =  Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PollFragment target = this.target;
        // A second unbind throws because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.question = null;
        target.recyclerView = null;
    }
}
