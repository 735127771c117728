/*
 * Fills in AddPollFragment's five @BindView fields from the inflated view by resource ID. Each
 * lookup passes the field's name and expected view class to Utils.findRequiredViewAsType. These fields stay unset until
 * this constructor runs, and the fragment's onViewCreated, validation and done handling all
 * dereference them.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class AddPollFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding assigned.
   */
  private AddPollFragment target;

  public AddPollFragment_ViewBinding(AddPollFragment target, View source) {
    this.target = target;

    // Each ID and class here must match the @BindView annotation and declared type of the same
    // field in AddPollFragment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", EditText.class);
    target.addOption = Utils.findRequiredViewAsType(source, R.id.add_option, "field 'addOption'", Button.class);
    target.multipleAnswers = Utils.findRequiredViewAsType(source, R.id.multiple_answers, "field 'multipleAnswers'", CheckBox.class);
    target.showTotalAnswers = Utils.findRequiredViewAsType(source, R.id.show_total_answers, "field 'showTotalAnswers'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AddPollFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.question = null;
    target.addOption = null;
    target.multipleAnswers = null;
    target.showTotalAnswers = null;
  }
}
