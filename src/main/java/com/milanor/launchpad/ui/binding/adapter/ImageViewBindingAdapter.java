package com.milanor.launchpad.ui.binding.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * This adapter provides binding methods for {@link ImageView} widget's properties.
 */
public class ImageViewBindingAdapter
{

    /**
     * Load an image from a provided URL to the bound object.
     *
     * @param imageView
     *     The ImageView which should be updated with a new image.
     *
     * @param url
     *     The url of the target image.
     */
    public static void loadImage(ImageView imageView, String url)
    {
        // A null or empty URL leaves the view unchanged, so it keeps whatever image it showed
        // before.
        if (!TextUtils.isEmpty(url))
        {
            // Picasso loads asynchronously. A later call on the same view replaces the pending
            // request.
            Picasso.with(imageView.getContext())
                   .load(url)
                   .fit()
                   .centerCrop()
                   .into(imageView);
        }
    }
}
