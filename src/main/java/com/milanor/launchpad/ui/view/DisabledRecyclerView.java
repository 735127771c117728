package com.milanor.launchpad.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that takes no touches, so they reach the view beneath it (e.g. the folder card that
 * shows its sub apps in this list).
 */
public class DisabledRecyclerView extends RecyclerView
{
    public DisabledRecyclerView(Context context)
    {
        super(context);
    }

    public DisabledRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DisabledRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        return false;
    }
}
