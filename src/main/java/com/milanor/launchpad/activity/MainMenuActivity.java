/*
 * Main screen holding the toolbar, the navigation drawer and a content container. Drawer picks
 * arrive through both navigation callbacks and go to onNavigationItemSelected. That method swaps
 * the section fragment into R.id.container, closes the drawer and reports the section to
 * eventManager. As ToolbarDelegate it lets fragments set the title and progress bar, which relies
 * on binding and the action bar set up in onCreate.
 */
package com.milanor.launchpad.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.callback.NavigationCallback;
import com.milanor.launchpad.callback.NavigationDrawerCallback;
import com.milanor.launchpad.callback.ToolbarDelegate;
import com.milanor.launchpad.databinding.MainScreenBinding;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.fragments.classes.MyClassesFragment;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment;
import com.milanor.launchpad.ui.fragments.myfiles.MyFilesFragment;
import com.milanor.launchpad.ui.fragments.notes.NotesFragment;

public class MainMenuActivity extends BaseActivity implements NavigationCallback,
    NavigationDrawerCallback, ToolbarDelegate {
  private MainScreenBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflates main_screen and returns MainScreenBinding, the class DataBinderMapper maps to that
    // layout id.
    binding = DataBindingUtil.setContentView(this, R.layout.main_screen);

    setSupportActionBar(binding.toolbar);
    // The toolbar's navigation icon opens the drawer from the start edge.
    binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        binding.drawerLayout.openDrawer(Gravity.START);
      }
    });
  }

  @Override
  public void onNavigationItemSelected(NavigationDrawerFragment.NavigationType navigationType) {
    BaseFragment fragment;

    // Unlisted types fall back to MyAppsFragment, the same as APPS.
    switch (navigationType) {
      case APPS:
        fragment = new MyAppsFragment();
        break;
      case FILES:
        fragment = new MyFilesFragment();
        break;
      case CLASSES:
        fragment = new MyClassesFragment();
        break;
      case NOTES:
        fragment = new NotesFragment();
        break;
      default:
        fragment = new MyAppsFragment();
        break;
    }

    // replace leaves only one section fragment in the container. commit schedules the change
    // rather than running it immediately.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

    // Closing the drawer is skipped if binding has not been set yet.
    if (binding != null) {
      binding.drawerLayout.closeDrawer(Gravity.START);
    }

    // eventManager comes from BaseActivity injection.
    eventManager.trackSection(navigationType);
  }

  @Override
  public void onNavigationSelected(NavigationDrawerFragment.NavigationType navigationType) {
    // Both navigation callbacks share one handler.
    onNavigationItemSelected(navigationType);
  }

  @Override
  public String getToolbarTitle() {
    // Always null; no toolbar title is supplied from here.
    return null;
  }

  @Override
  public void setTitle(String title) {
    // Relies on setSupportActionBar in onCreate; called earlier, getSupportActionBar would return
    // null.
    getSupportActionBar().setTitle(title);
  }

  @Override
  public void setProgressVisible(boolean visible) {
    // Uses the binding, so it is only valid after onCreate.
    binding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Title editing is not handled here; the method does nothing.
   */
  @Override
  public void startTitleEditing() {

  }
}
