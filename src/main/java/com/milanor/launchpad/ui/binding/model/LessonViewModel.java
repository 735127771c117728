package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;

import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Lesson;

/**
 * This class provides UI accessible properties and actions of a {@link Lesson} to the UI layer.
 */
public class LessonViewModel extends BaseObservable
{
    /**
     * This must not be null, because isOwner dereferences it without a check.
     */
    private final ClassDetails classDetails;

    private Lesson lesson;

    /**
     * Constructor.
     *
     * @param classDetails
     *     Complete details of {@code class}.
     */
    public LessonViewModel(ClassDetails classDetails)
    {
        this.classDetails = classDetails;
    }

    /**
     * @return the title of the currently selected {@code lesson}, or {@code null} if no {@code lesson} selected.
     */
    public String getTitle()
    {
        return lesson != null ? lesson.getTitle() : null;
    }

    /**
     * @return the display name of the currently selected {@code lesson}, or {@code null} if no {@code lesson} selected.
     */
    public String getDisplayName()
    {
        return lesson != null ? lesson.getDisplayName() : null;
    }

    /**
     * @return {@code true} if the {@link Lesson} is visible, {@code false} otherwise.
     */
    public boolean isVisible()
    {
        // With no lesson, the result is false.
        return lesson != null && lesson.isVisible();
    }

    /**
     * @return {@code true} if the current user is the owner of the {@code class}, {@code false} otherwise.
     */
    public boolean isOwner()
    {
        // Ownership comes from the class details, so it stays the same across setLesson calls.
        return classDetails.isClassOwner();
    }

    /**
     * Set the {@link Lesson} instance represented by this view model.
     *
     * @param lesson
     *     {@link Lesson} instance represented by this view model.
     */
    public void setLesson(Lesson lesson)
    {
        this.lesson = lesson;
        // notifyChange refreshes every bound property, because the title, name and visibility all
        // depend on lesson.
        notifyChange();
    }

}
