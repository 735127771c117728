package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;
import android.widget.TextView;

import com.milanor.launchpad.BR;

/**
 * This class provides UI accessible properties and actions for some {@code Fragment} or {@code Activity}.
 */
public class RootViewModel extends BaseObservable
{
    private final TextView.OnEditorActionListener editorActionListener;

    /**
     * This field is public and not observable. Changing it does not refresh bindings.
     */
    public String title;
    private boolean busy;

    /**
     * Constructor.
     *
     * @param title
     *     Title to show.
     *
     * @param editorActionListener
     *     Handler to respond to the editor actions.
     */
    public RootViewModel(String title, TextView.OnEditorActionListener editorActionListener)
    {
        this.title = title;
        // The listener is fixed for the lifetime of the view model, so a new instance is needed to
        // change it.
        this.editorActionListener = editorActionListener;
    }

    /**
     * @return the handler to respond to the editor actions.
     */
    public TextView.OnEditorActionListener getEditorActionListener()
    {
        return editorActionListener;
    }

    /**
     * @return whether any process is ongoing or not.
     */
    public boolean isBusy()
    {
        return busy;
    }

    /**
     * Set the flag true if any process is ongoing, otherwise set it to false.
     *
     * @param busy
     *     {@code true} if any process is ongoing, otherwise set it to {@code false}.
     */
    public void setBusy(boolean busy)
    {
        this.busy = busy;
        // Only the busy binding is refreshed.
        notifyPropertyChanged(BR.busy);
    }
}
