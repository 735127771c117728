/*
 * Looks up the grid and progress views inside source and stores them on the activity, and clears
 * both fields again on unbind.
 */
package com.milanor.launchpad.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class AvatarListActivity_ViewBinding implements Unbinder {
  private AvatarListActivity target;

  public AvatarListActivity_ViewBinding(AvatarListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing or the view has
    // another type, and the field description names the field in the message.
    target.avatarGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'avatarGridView'", GridView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AvatarListActivity target = this.target;
    if (target == null) {
      // A second unbind call throws, because target is cleared on the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.avatarGridView = null;
    target.progressBar = null;
  }
}
