/*
 * App card holder. The base bind sets the click handling and calls bindItem, which gives the model
 * to the data binding. Picasso then loads the model's icon into the binding's icon view, with
 * ic_app_placeholder as its placeholder.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.databinding.AppCardBinding;
import com.milanor.launchpad.model.apps.AppModel;
import com.squareup.picasso.Picasso;

class AppsViewHolder extends AppBaseViewHolder {
    private final Context context;
    private final AppCardBinding binding;

    AppsViewHolder (Context context, AppCardBinding binding, OnAppInteractionCallback callback) {
        super(binding.getRoot(), callback);
        this.context = context;
        this.binding = binding;
    }

    @Override void bind (AppModel model) {
        // The base class runs first, so listeners and bound data are in place before the image
        // request is made.
        super.bind(model);

        Picasso.with(context).load(model.getIcon())
               .placeholder(R.drawable.ic_app_placeholder).into(binding.icon);
    }

    @Override void bindItem (AppModel model) {
        binding.setAppModel(model);
    }
}
