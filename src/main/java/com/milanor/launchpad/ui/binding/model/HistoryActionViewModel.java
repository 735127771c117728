package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;

import com.milanor.launchpad.BR;

/**
 * This class provides UI accessible properties and actions of a history action to the UI layer.
 */
public class HistoryActionViewModel extends BaseObservable
{
    /**
     * The value defaults to 0 until it is set.
     */
    private int actionType;

    /**
     * @return the action type represented by this view model.
     */
    public int getActionType()
    {
        return actionType;
    }

    /**
     * Set the action type represented by this view model.
     *
     * @param actionType
     *     the action type represented by this view model.
     */
    public void setActionType(int actionType)
    {
        this.actionType = actionType;
        // Only the single bound property with this generated id is refreshed, not the whole
        // object.
        notifyPropertyChanged(BR.actionType);
    }
}
