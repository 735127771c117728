/*
 * Shows History entries in a ViewPager. onCreate injects the databases, attaches a HistoryAdapter
 * and calls getSupportLoaderManager().initLoader(1, null, this).forceLoad(). onCreateLoader supplies a HistoryLoader that reads every row
 * from historyDb in the background. The loaded list goes to the adapter in onLoadFinished, and
 * onLoaderReset clears it by passing null. A removed entry is taken out of the adapter, and the
 * activity closes once no pages remain.
 */
package com.milanor.launchpad.activity.myapps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.adapter.HistoryAdapter;
import com.milanor.launchpad.callback.HistoryCallback;
import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.History;

import java.util.List;

public class HistoryActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<List<History>>, HistoryCallback {
    /**
     * Filled by injection and not by code here; it is package-private so
     * HistoryActivity_MembersInjector can assign it directly.
     */
    HistoryDb historyDb;
    AppDb appDb;

    private HistoryAdapter adapter;

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.history_activity);
        ((LaunchpadApp)getApplication()).getComponent().inject(this);

        setTitle(R.string.apps_history);

        adapter = new HistoryAdapter(getSupportFragmentManager());

        final ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        getSupportLoaderManager().initLoader(1, null, this).forceLoad();
    }

    /**
     * Ignores id and args and always returns a new HistoryLoader on the injected historyDb.
     */
    @Override public Loader<List<History>> onCreateLoader (int id, Bundle args) {
        return new HistoryLoader(this, historyDb);
    }

    @Override public void onLoadFinished (Loader<List<History>> loader, List<History> data) {
        adapter.setHistories(data);
    }

    @Override public void onLoaderReset (Loader<List<History>> loader) {
        adapter.setHistories(null);
    }

    /**
     * The entry is removed from the adapter only. When the last page goes, finish() closes the
     * screen instead of showing an empty pager.
     */
    @Override public void onHistoryItemRemoved (History history) {
        adapter.removeHistory(history);

        if (adapter.getCount() == 0) {
            finish();
        }
    }

    /**
     * Static, so it holds no reference to the activity, only the HistoryDb it was given.
     */
    static class HistoryLoader extends AsyncTaskLoader<List<History>> {
        private final HistoryDb historyDb;

        HistoryLoader (Context context, HistoryDb historyDb) {
            super(context);
            this.historyDb = historyDb;
        }

        /**
         * AsyncTaskLoader runs this off the main thread; the result is historyDb.getAll()
         * unchanged.
         */
        @Override public List<History> loadInBackground () {
            return loadHistory();
        }

        public List<History> loadHistory () {
            return historyDb.getAll();
        }
    }
}
