/*
 * Wraps each screen's content in a data-bound root layout that holds a toolbar, a progress bar and
 * an optional header stub. onCreate builds the RootViewModel and binding, and the setContentView
 * overrides add the screen's view into that root. The toolbar title lives in the view model, and
 * ToolbarDelegate callers read and change it. startTitleEditing marks the model busy and rebuilds
 * the menu so the Done item appears. finishEditing, reached through the keyboard's Done action or
 * the Done menu item, clears busy, refreshes the title, posts a TitleChangedEvent and hides the
 * keyboard.
 */
package com.milanor.launchpad.activity.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;
import com.milanor.launchpad.callback.ToolbarDelegate;
import com.milanor.launchpad.databinding.RootBinding;
import com.milanor.launchpad.model.events.TitleChangedEvent;
import com.milanor.launchpad.ui.binding.model.RootViewModel;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseToolbarActivity extends BaseActivity implements ToolbarDelegate {

    private RootViewModel viewModel;
    /**
     * Created in onCreate; setContentView and the other methods that use it need super.onCreate to
     * have run first.
     */
    private RootBinding binding;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new RootViewModel(getString(R.string.app_name), new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Only the Done key ends editing. Returning true consumes it, and any other action
                // is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    finishEditing();
                    return true;
                }
                return false;
            }
        });
        viewModel.title = getString(R.string.app_name);

        // Inflated with no parent; it is attached to the window only when setContentView passes it
        // to super.setContentView.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.root, null, false);
        binding.setModel(viewModel);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The toolbar shows the title through the root layout's own title view only.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override public void setContentView(int layoutResID) {
        // The root is given as parent only so the content gets matching layout params; attachment
        // happens in the View overload.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) binding.getRoot(), false));
    }

    // Places the given content inside the root layout that holds the toolbar
    @Override public void setContentView(View view) {
        ViewGroup rootView = (ViewGroup) binding.getRoot();
        rootView.addView(view);
        super.setContentView(rootView);
    }

    /**
     * A ViewStub can be inflated only once, so this may be called at most once per activity.
     */
    protected void setHeaderLayout(int layoutRes) {
        ViewStub stub = binding.stubProxy.getViewStub();
        stub.setLayoutResource(layoutRes);
        stub.inflate();
    }

    @Override
    public void setTitle(String title) {
        viewModel.title = title;
        // notifyChange refreshes every bound property of the model, not just the title.
        viewModel.notifyChange();
    }

    @Override public String getToolbarTitle() {
        return viewModel.title;
    }

    @Override public void setProgressVisible(boolean show) {
        binding.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override public void startTitleEditing() {
        viewModel.setBusy(true);
        supportInvalidateOptionsMenu();
    }

    /**
     * The Done item is always inflated; onPrepareOptionsMenu decides whether it is visible.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem doneMenu = menu.findItem(R.id.done_menu);
        // Visible only while the model is busy, that is, between startTitleEditing and
        // finishEditing.
        doneMenu.setVisible(viewModel.isBusy());
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // After finishEditing, control falls through to default, so the result comes from the
            // superclass.
            case R.id.done_menu:
                finishEditing();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void finishEditing() {
        viewModel.setBusy(false);
        // Re-reads the title into the bound views, so the text edited while busy is shown.
        viewModel.notifyPropertyChanged(BR.title);
        supportInvalidateOptionsMenu();

        // Any subscriber registered on the default EventBus receives this event.
        EventBus.getDefault().post(new TitleChangedEvent());

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token to close the soft keyboard opened for editing.
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
    }
}
