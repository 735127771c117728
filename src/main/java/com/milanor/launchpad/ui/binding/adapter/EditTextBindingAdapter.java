package com.milanor.launchpad.ui.binding.adapter;

import android.widget.EditText;
import android.widget.TextView;

/**
 * This adapter class provide binding methods for {@link EditText} widget's properties.
 */
public class EditTextBindingAdapter
{
    /**
     * Set the OnEditorActionListener of the bound object.
     *
     * @param editText
     *     The EditText which should have the listener.
     *
     * @param listener
     *     Listener for editor action events.
     */
    public static void setOnEditorActionListener(EditText editText, TextView.OnEditorActionListener listener)
    {
        // Passing null removes any listener set before.
        editText.setOnEditorActionListener(listener);
    }

    /**
     * Set the IME options of the bound object.
     *
     * @param editText
     *     The EditText which should be updated with the IME options.
     *
     * @param imeOptions
     *     IME options to specify the type of the IME action button on the keyboard.
     */
    public static void setImeOptions(EditText editText, int imeOptions)
    {
        // The value is a bit set of EditorInfo IME flags. It only changes the action button the
        // next time the keyboard reads it from the field.
        editText.setImeOptions(imeOptions);
    }

}
