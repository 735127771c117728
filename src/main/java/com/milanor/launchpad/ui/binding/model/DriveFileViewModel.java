package com.milanor.launchpad.ui.binding.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;

import com.milanor.launchpad.utils.DriveDataExtractor;
import com.tallalio.cloud.integration.model.base.CloudFile;

/**
 * This class provides UI accessible properties and actions of a {@link CloudFile} to the UI layer.
 */
public class DriveFileViewModel extends BaseObservable
{
    /**
     * This context is kept for the lifetime of the view model and is used only to resolve file
     * icons.
     */
    private final Context context;

    private CloudFile file;

    /**
     * Constructor.
     *
     * @param context
     *     {@link Context}
     */
    public DriveFileViewModel(Context context)
    {
        this.context = context;
    }

    /**
     * @return the name of the {@code file}.
     */
    public String getFileName()
    {
        return file != null ? file.getName() : null;
    }

    /**
     * @return the icon of the {@code file}.
     */
    public Drawable getFileIcon()
    {
        // The icon is resolved again on every call, not cached.
        return file != null ? DriveDataExtractor.getFileIcon(context, file) : null;
    }

    /**
     * Set the {@link CloudFile} instance represented by this view model.
     *
     * @param file
     *     {@link CloudFile} instance represented by this view model.
     */
    public void setFile(CloudFile file)
    {
        this.file = file;
        // notifyChange refreshes every bound property, because both getters depend on file.
        notifyChange();
    }

}
