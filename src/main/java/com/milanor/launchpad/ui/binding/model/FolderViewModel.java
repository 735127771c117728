package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;

import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Folder;

/**
 * This class provides UI accessible properties and actions of a {@link Folder} to the UI layer.
 */
public class FolderViewModel extends BaseObservable
{
    /**
     * This must not be null, because isOwner dereferences it without a check.
     */
    private final ClassDetails classDetails;

    private Folder folder;

    /**
     * Constructor.
     *
     * @param classDetails
     *     Complete details of {@code class}.
     */
    public FolderViewModel(ClassDetails classDetails)
    {
        this.classDetails = classDetails;
    }

    /**
     * @return the name of the currently selected {@code folder}, or {@code null} if no {@code folder} selected.
     */
    public String getName()
    {
        return folder != null ? folder.getName() : null;
    }

    /**
     * @return {@code true} if the {@link Folder} is visible, {@code false} otherwise.
     */
    public boolean isVisible()
    {
        // With no folder, the result is false, not an error.
        return folder != null && folder.isVisible();
    }

    /**
     * @return {@code true} if the current user is the owner of the {@code class}, {@code false} otherwise.
     */
    public boolean isOwner()
    {
        // Ownership comes from the class, not the folder, so it does not change when the folder
        // changes.
        return classDetails.isClassOwner();
    }

    /**
     * Set the {@link Folder} instance represented by this view model.
     *
     * @param folder
     *     {@link Folder} instance represented by this view model.
     */
    public void setFolder(Folder folder)
    {
        this.folder = folder;
        // notifyChange refreshes every bound property, because the name and visibility both depend
        // on folder.
        notifyChange();
    }

}
