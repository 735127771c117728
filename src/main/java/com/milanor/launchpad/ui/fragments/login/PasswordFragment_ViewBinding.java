/*
 * Assigns PasswordFragment's four view fields from the layout by id, each cast to its declared
 * type, so that onViewCreated and PasswordWatcher can use them. unbind sets those fields back to
 * null and clears the target, and calling it again throws.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class PasswordFragment_ViewBinding implements Unbinder {
  private PasswordFragment target;

  public PasswordFragment_ViewBinding(PasswordFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, and the error names
    // the field.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", EditText.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local first because this.target is cleared before the view fields
    // are set back to null.
    PasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.oldPassword = null;
    target.newPassword = null;
    target.confirmPassword = null;
  }
}
