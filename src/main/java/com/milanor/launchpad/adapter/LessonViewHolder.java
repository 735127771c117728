/*
 * Binds one lesson row. Tapping the row opens the lesson only when it is visible, tapping the icon
 * always asks the callback to toggle visibility, and a more button shown at the callback's choice
 * opens menu_lesson and forwards the chosen item. The view model gets the lesson last.
 */
package com.milanor.launchpad.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnLessonInteractionCallback;
import com.milanor.launchpad.databinding.LessonItemBinding;
import com.milanor.launchpad.model.classes.Lesson;
import com.milanor.launchpad.ui.binding.model.LessonViewModel;

class LessonViewHolder extends BaseViewHolder<Lesson> {

    private final LessonItemBinding binding;
    private final LessonViewModel viewModel;
    private final OnLessonInteractionCallback callback;

    LessonViewHolder(LessonItemBinding binding, LessonViewModel viewModel, OnLessonInteractionCallback callback) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    protected void bind(Lesson model) {
        bindLesson(model);
    }

    protected void bindLesson(final Lesson lesson) {
        // Hidden lessons get a null listener, which also clears any listener left from a previous
        // bind of this recycled row.
        if (lesson.isVisible()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onLessonClick(lesson);
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
        // The menu button shows only when the callback reports the lesson menu as enabled.
        if (callback.isLessonMenuEnabled()) {
            binding.moreButton.setVisibility(View.VISIBLE);
            binding.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_lesson, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // The callback's return value is the handled flag PopupMenu receives.
                            return callback.onLessonMenuItemClick(lesson, menuItem);
                        }
                    });
                    popupMenu.show();
                }
            });
        } else {
            binding.moreButton.setVisibility(View.GONE);
            // Clearing the listener keeps a hidden button from acting for a lesson this row showed
            // earlier.
            binding.moreButton.setOnClickListener(null);
        }
        // A tap on the icon toggles the lesson's visibility through onLessonVisibilityToggle.
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onLessonVisibilityToggle(lesson);
            }
        });
        viewModel.setLesson(lesson);
    }
}
