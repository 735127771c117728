/*
 * Base fragment that builds a two-field text form in code and adds a done item to the options
 * menu. The single-line name field sits above a multi-line content field that fills the remaining
 * height. Subclasses read the protected fields and handle the done item themselves, since this
 * class does not override onOptionsItemSelected.
 */
package com.milanor.launchpad.ui.fragments.base;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milanor.ausd.android.R;

/**
 * Form with a title (name) field and a content field; subclasses act on the done item.
 */
public class CreateFileFragment extends BaseFragment {

    /**
     * Protected so subclasses can read the entered text. Both fields are assigned in onCreateView
     * and stay null before it runs.
     */
    protected EditText nameEditText;
    protected EditText contentEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the done item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        nameEditText = new EditText(getContext());
        nameEditText.setSingleLine(true);
        layout.addView(nameEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentEditText = new EditText(getContext());
        contentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Puts the cursor and text at the top-left of the tall field rather than at its vertical
        // center.
        contentEditText.setGravity(Gravity.TOP | Gravity.START);
        // A zero height with weight 1 makes the content field take all the space left below the
        // name field.
        layout.addView(contentEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_done, menu);
    }
}
