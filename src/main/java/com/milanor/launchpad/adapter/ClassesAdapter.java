/*
 * Filterable list of Class rows. FilterableBaseAdapter holds and filters the data, and this class
 * only creates holders. Each holder gets a fresh ClassViewModel set on a class_item binding, so
 * the holder and its binding share that one model.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.FilterableBaseAdapter;
import com.milanor.launchpad.callback.OnClassInteractionCallback;
import com.milanor.launchpad.databinding.ClassItemBinding;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.binding.model.ClassViewModel;

public class ClassesAdapter extends FilterableBaseAdapter<Class, ClassViewHolder> {

    private final Context context;
    private final OnClassInteractionCallback callback;

    public ClassesAdapter(Context context, OnClassInteractionCallback callback) {
        super();

        this.context = context;
        this.callback = callback;

    }

    @Override public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created per holder, not per bind. ClassViewHolder.bind later updates this same model in
        // place for each class.
        final ClassViewModel classViewModel = new ClassViewModel();
        final ClassItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.class_item, parent, false);
        binding.setClassViewModel(classViewModel);
        binding.executePendingBindings();

        // The view model is passed to the holder as well as set on the binding, so changes made by
        // the holder reach the layout.
        return new ClassViewHolder(binding, classViewModel, callback);
    }
}
