/*
 * Makes list items overlap horizontally by giving every item except the first a negative left
 * offset.
 */
package com.milanor.launchpad.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class OverlapDecoration extends RecyclerView.ItemDecoration {
    private int offset;

    @Override
    public void getItemOffsets(final Rect outRect,
                               final View view,
                               final RecyclerView parent,
                               final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position 0 keeps a zero offset so the first item isn't pulled past the list's start.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.set(-offset, 0, 0, 0);
        }
    }

    void setSpacing(int spacing) {
        // The overlap is 40% of the spacing, rounded: a spacing of 25 gives an offset of 10.
        this.offset = Math.round(spacing * 0.4f);
    }
}
