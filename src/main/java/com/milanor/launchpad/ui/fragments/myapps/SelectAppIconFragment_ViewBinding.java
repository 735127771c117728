/*
 * Binds SelectAppIconFragment's grid, progress bar and no-results text by their ids, and fails if
 * any of them is missing from the layout. Unbinding clears all three fields and the stored target,
 * so a second call throws IllegalStateException. The fragment relies on these fields when it
 * adapts the grid and switches its empty view.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class SelectAppIconFragment_ViewBinding implements Unbinder {
    private SelectAppIconFragment target;

    public SelectAppIconFragment_ViewBinding(SelectAppIconFragment target, View source) {
        this.target = target;

        target.gridViewIcons = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridViewIcons'", GridView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.noResultsFound = Utils.findRequiredViewAsType(source, R.id.no_results_found, "field 'noResultsFound'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectAppIconFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridViewIcons = null;
        target.progress = null;
        target.noResultsFound = null;
    }
}
