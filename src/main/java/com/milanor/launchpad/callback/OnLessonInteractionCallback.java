package com.milanor.launchpad.callback;

import android.view.MenuItem;

import com.milanor.launchpad.model.classes.Lesson;

/**
 * Interface for handling interaction with lessons list
 */
public interface OnLessonInteractionCallback {

    void onLessonClick(Lesson lesson);

    /**
     * Returns true when the menu action is handled.
     */
    boolean onLessonMenuItemClick(Lesson lesson, MenuItem item);

    void onLessonVisibilityToggle(Lesson lesson);

    /**
     * Tells the list whether each lesson row shows its menu button.
     */
    boolean isLessonMenuEnabled();
}
