/*
 * Adds swipe-to-refresh, a search box, folder and app creation menu items, and folder opening on
 * top of AppsFragment's app list. Subclasses supply the dialogs and loadApps, which is
 * the single reload path: a swipe, a folder screen returning RESULT_OK, FolderCreatedEvent and
 * AppCreatedEvent all end there. The swipe gesture is switched off during onActionTilesAdded and
 * back on in removeActionTiles. The progress overrides keep the swipe spinner and the base progress
 * indicator from showing together.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.myapps.FolderActivity;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.events.AppCreatedEvent;
import com.milanor.launchpad.model.events.FolderCreatedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ExtendedAppsFragment extends AppsFragment {

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout inflated in onCreateView must contain this view, because every later swipe
        // and progress call uses this field.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadApps();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated before the call to super so that search_menu exists when it is looked up below;
        // otherwise findItem would return null.
        inflater.inflate(R.menu.menu_apps, menu);
        super.onCreateOptionsMenu(menu, inflater);

        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
        // Removes the width cap so the expanded search field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // The adapter is filtered on every keystroke as well as on submit; returning true marks
        // the query as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.add_folder_menu:
                showCreateFolderDialog();
                break;
            case R.id.add_app_menu:
                showAddAppDialog();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected abstract void showCreateFolderDialog();

    protected abstract void showAddAppDialog();

    protected abstract void loadApps();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1011 is the request code onAppClick uses when it opens FolderActivity. A folder screen
        // that reports RESULT_OK, for example after an app was removed from it, therefore triggers
        // a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 1011) {
            loadApps();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAppClick(View view, AppModel app) {
        // Folders open in FolderActivity, launched for a result, with the folder passed as a
        // parcelable extra; other apps keep the base behaviour.
        if (app.isFolder()) {
            Intent intent = new Intent(getActivity(), FolderActivity.class);
            intent.putExtra("nu.application.key", app);
            startActivityForResult(
                    intent,
                    1011,
                    ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle()
            );
        } else {
            super.onAppClick(view, app);
        }
    }

    @Override
    void onActionTilesAdded() {
        super.onActionTilesAdded();
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    void removeActionTiles() {
        super.removeActionTiles();
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected void showProgress() {
        // While the swipe gesture's own spinner is running, the base indicator is skipped so that
        // only one indicator shows.
        if (!swipeRefreshLayout.isRefreshing())
            super.showProgress();
    }

    @Override
    protected void dismissProgress() {
        super.dismissProgress();
        // Also stops the swipe spinner, so a pull-to-refresh ends when the reload ends.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderCreatedEvent e) {
        loadApps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppCreatedEvent e) {
        loadApps();
    }
}
