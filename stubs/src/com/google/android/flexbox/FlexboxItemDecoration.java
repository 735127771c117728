// Stand-in for Flexbox's com.google.android.flexbox.FlexboxItemDecoration (no support-library
// Flexbox is served by any registry): with HORIZONTAL (the only orientation provided) it puts the
// divider drawable between the rows of a FlexboxLayoutManager: every child below the first row
// gets room above it, where the drawable is drawn across the child's width.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlexboxItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 1;

    private int orientation = HORIZONTAL;

    private Drawable drawable;

    public FlexboxItemDecoration(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (hasDividerAbove(view, parent)) {
            outRect.top = drawable.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDividerAbove(child, parent)) {
                drawable.setBounds(child.getLeft(), child.getTop() - drawable.getIntrinsicHeight(),
                        child.getRight(), child.getTop());
                drawable.draw(canvas);
            }
        }
    }

    private boolean hasDividerAbove(View child, RecyclerView parent) {
        if (orientation != HORIZONTAL || drawable == null
                || !(parent.getLayoutManager() instanceof FlexboxLayoutManager)) {
            return false;
        }
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION
                && ((FlexboxLayoutManager) parent.getLayoutManager()).getLineIndex(position) > 0;
    }
}
