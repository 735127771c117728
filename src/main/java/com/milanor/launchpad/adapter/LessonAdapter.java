/*
 * Filterable list of lessons that inflates a lesson_item binding for each new row. Each holder
 * gets its own LessonViewModel built from the shared ClassDetails, and every holder shares the
 * same callback.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.FilterableBaseAdapter;
import com.milanor.launchpad.callback.OnLessonInteractionCallback;
import com.milanor.launchpad.databinding.LessonItemBinding;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Lesson;
import com.milanor.launchpad.ui.binding.model.LessonViewModel;

public class LessonAdapter extends FilterableBaseAdapter<Lesson, LessonViewHolder> {

    private final Context context;
    private final ClassDetails classDetails;
    private final OnLessonInteractionCallback callback;

    public LessonAdapter(Context context, ClassDetails classDetails, OnLessonInteractionCallback callback) {
        this.context = context;
        this.classDetails = classDetails;
        this.callback = callback;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The model lives as long as its holder; each bind only swaps the lesson it shows.
        LessonViewModel viewModel = new LessonViewModel(classDetails);

        LessonItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.lesson_item, parent, false);

        binding.setViewModel(viewModel);
        // Applying bindings at once means the row is measured with the model's values.
        binding.executePendingBindings();

        return new LessonViewHolder(binding, viewModel, callback);
    }
}
