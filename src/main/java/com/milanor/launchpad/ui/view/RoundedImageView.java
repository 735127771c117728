/*
 * Clips the image view's drawing to a circle centred in the view, whose diameter is the view's
 * shorter side; anything outside the circle is not drawn.
 */
package com.milanor.launchpad.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that shows its image clipped to a circle (used for user avatars).
 */
public class RoundedImageView extends AppCompatImageView
{
    private final Path clipPath = new Path();

    public RoundedImageView(Context context)
    {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Half the shorter side, so the circle fits the view: a 200x100 view gets radius 50,
        // centred at (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The save and restore around the draw keep the clip from applying to anything drawn on
        // this canvas afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
