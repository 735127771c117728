package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;
import android.text.format.DateUtils;

/**
 * This class provides UI accessible properties and actions of a
 * {@link com.milanor.launchpad.model.classes.Class} to the UI layer.
 */
public class ClassViewModel extends BaseObservable
{
    /**
     * Null means no class is selected. Every getter then returns null.
     */
    private com.milanor.launchpad.model.classes.Class clazz;

    /**
     * @return the name of the currently selected {@code class}, or {@code null} if no {@code class} selected.
     */
    public String getName()
    {
        return clazz != null ? clazz.getName() : null;
    }

    /**
     * @return the owner name of the currently selected {@code class}, or {@code null} if no {@code class} selected.
     */
    public String getOwner()
    {
        return clazz != null ? clazz.getOwner() : null;
    }

    /**
     * @return the description of the currently selected {@code class}, or {@code null} if no {@code class} selected.
     */
    public String getDescription()
    {
        return clazz != null ? clazz.getDescription() : null;
    }

    /**
     * @return the relative time since the last modification of the currently selected {@code class}, or
     * {@code null} if no {@code class} selected.
     */
    public CharSequence getLastModifiedText()
    {
        // This shows relative time rounded to whole minutes, for example "5 min. ago". It reads
        // the clock on each call, so the text only updates when a rebind happens. A null modified
        // date throws.
        return clazz != null
                ? DateUtils.getRelativeTimeSpanString(clazz.getModifiedOn().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                                                      DateUtils.FORMAT_ABBREV_RELATIVE)
                : null;
    }

    /**
     * Set the {@link com.milanor.launchpad.model.classes.Class} instance represented by this view model.
     *
     * @param clazz
     *     {@link com.milanor.launchpad.model.classes.Class} instance represented by this view model.
     */
    public void setClazz(com.milanor.launchpad.model.classes.Class clazz)
    {
        this.clazz = clazz;
        // notifyChange refreshes every bound property, because all getters depend on clazz.
        notifyChange();
    }

}
