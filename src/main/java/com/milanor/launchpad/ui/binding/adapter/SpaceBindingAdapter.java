package com.milanor.launchpad.ui.binding.adapter;

import android.support.v4.widget.Space;
import android.view.ViewGroup;

/**
 * This adapter provides binding methods for {@link Space} widget's properties.
 */
public class SpaceBindingAdapter
{

    /**
     * Set the desired width of the bound object.
     *
     * @param space
     *     The Space which should have the width set.
     *
     * @param width
     *     Width in pixel.
     */
    public static void setWidth(Space space, int width)
    {
        // This assumes the Space already has layout params, which it does after inflation or after
        // being added to a parent. Otherwise this throws.
        ViewGroup.LayoutParams params = space.getLayoutParams();
        params.width = width;
        // Setting the params again triggers a new layout. Changing the width field alone would
        // not.
        space.setLayoutParams(params);
    }
}
