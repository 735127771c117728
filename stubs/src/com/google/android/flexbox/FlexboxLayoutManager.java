// Stand-in for Flexbox's com.google.android.flexbox.FlexboxLayoutManager (no support-library Flexbox
// is served by any registry): a support RecyclerView layout manager that lays its children out in
// rows, left to right (FlexDirection.ROW), starting a new row when a child no longer fits
// (FlexWrap.WRAP), sharing a row's free space around its children (JustifyContent.SPACE_AROUND,
// otherwise children start at the left) and aligning them at the row's top (AlignItems.FLEX_START).
// Rows scroll vertically. Every child is laid out at once, which suits the short lists it serves.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    // ROW and FLEX_START are the only direction and alignment provided; they are what layout does.
    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent;
    private int alignItems = AlignItems.FLEX_START;

    /** Row of every adapter position, from the last layout (read by FlexboxItemDecoration). */
    private int[] lineOfPosition = new int[0];
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    int getLineIndex(int position) {
        return position >= 0 && position < lineOfPosition.length ? lineOfPosition[position] : 0;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Item decorations may size a child by its row, so rows are laid out again until the rows
        // the decorations were given match the rows that came out (twice at most: rows depend
        // on widths only).
        int[] previous;
        do {
            previous = lineOfPosition;
            removeAndRecycleAllViews(recycler);
            fill(recycler, state.getItemCount());
        } while (!Arrays.equals(previous, lineOfPosition));

        int maxScroll = getMaxScroll();
        if (scrollOffset > maxScroll) {
            offsetChildrenVertical(scrollOffset - maxScroll);
            scrollOffset = maxScroll;
        }
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        int[] lines = new int[itemCount];
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop() - scrollOffset;
        int line = 0;
        int lineStart = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int position = 0; position < itemCount; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = widthWithMargins(child);
            if (flexWrap == FlexWrap.WRAP && position > lineStart && lineWidth + width > available) {
                layoutLine(lineStart, position, top, available - lineWidth);
                top += lineHeight;
                line++;
                lineStart = position;
                lineWidth = 0;
                lineHeight = 0;
            }
            lines[position] = line;
            lineWidth += width;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lineHeight = Math.max(lineHeight,
                    getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin);
        }
        if (itemCount > 0) {
            layoutLine(lineStart, itemCount, top, available - lineWidth);
        }
        lineOfPosition = lines;
        contentHeight = top + lineHeight + scrollOffset - getPaddingTop();
    }

    /** Places the children [from, to) of one row; all children were added in position order. */
    private void layoutLine(int from, int to, int top, int freeSpace) {
        float gap = 0;
        float x = getPaddingLeft();
        if (justifyContent == JustifyContent.SPACE_AROUND && freeSpace > 0) {
            gap = (float) freeSpace / (to - from);
            x += gap / 2;
        }
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = Math.round(x) + lp.leftMargin;
            int childTop = top + lp.topMargin;
            layoutDecorated(child, left, childTop, left + getDecoratedMeasuredWidth(child),
                    childTop + getDecoratedMeasuredHeight(child));
            x += widthWithMargins(child) + gap;
        }
    }

    private int widthWithMargins(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int getMaxScroll() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = Math.max(-scrollOffset, Math.min(dy, getMaxScroll() - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
