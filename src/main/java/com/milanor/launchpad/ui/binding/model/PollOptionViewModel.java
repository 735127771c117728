package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.model.classes.PollOption;

/**
 * This class provides UI accessible properties and actions of a {@link PollOption} to the UI layer.
 */
public class PollOptionViewModel extends BaseObservable
{
    private PollOption pollOption;

    /**
     * @return the option to show for a {@code poll}, or {@code null} if {@code pollOption} is {@code null}.
     */
    public String getOption()
    {
        // Null is returned when no option is set.
        return pollOption != null ? pollOption.getOption() : null;
    }

    /**
     * Set the trimmed option text of the {@code pollOption}, if any.
     */
    public void setOption(String option)
    {
        if (pollOption != null)
        {
            // A null option throws here. Text is stored trimmed, so a rebinding may show different
            // text than what was typed.
            pollOption.setOption(option.trim());
        }
    }

    /**
     * Set the {@link PollOption} instance represented by this view model.
     *
     * @param pollOption
     *     {@link PollOption} instance represented by this view model.
     */
    public void setPollOption(PollOption pollOption)
    {
        // Only the option property is refreshed, since it is the only one that depends on
        // pollOption.
        this.pollOption = pollOption;
        notifyPropertyChanged(BR.option);
    }
}
