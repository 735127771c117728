/*
 * Shows one history entry as an icon and a name, with a close button that removes the entry and an
 * icon tap that reopens the app. The entry arrives as a parcelable argument set by newInstance.
 * Removal tells the hosting activity through HistoryCallback, then deletes the stored files and
 * the database row on a background thread.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.callback.HistoryCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.NavigationUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

public class HistoryFragment extends BaseFragment {
    
    @BindView(R.id.app_icon) ImageView appIcon;
    @BindView(R.id.app_name) TextView appName;
    
    @BindView(R.id.close) View closeHistory;

    private History history;
    private HistoryCallback callback;

    @Inject HistoryDb historyDb;

    /**
     * Use this factory so the entry is placed in the arguments; onCreate reads it from there and
     * requires it.
     */
    public static HistoryFragment newInstance(History history) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("nu.applicationHistory.key", history);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
        history = getArguments().getParcelable("nu.applicationHistory.key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Picasso.with(getContext()).load(history.getAppIcon()).fit().centerInside().into(appIcon);
        appName.setText(history.getAppName());
        closeHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeHistory();
            }
        });
        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp(appIcon);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is optional: a host that does not implement HistoryCallback simply gets no
        // notification. The callback is cleared in onDetach so a detached fragment never calls
        // into its former activity.
        if (context instanceof HistoryCallback) {
            callback = (HistoryCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * The callback is told first, on the main thread, before the background deletion starts.
     */
    private void removeHistory() {
        if (callback != null) {
            callback.onHistoryItemRemoved(history);
        }
        new DeleteHistoryTask(historyDb, history).execute();
    }

    private void openApp(View view) {
        // Starts the recorded app with an options bundle built from the tapped view's size, then
        // finishes the hosting activity.
        NavigationUtils.startHistoryApp(getActivity(), history, ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle());
        getActivity().finish();
    }

    /**
     * Static, so the task keeps no reference to the fragment; it holds only the database and the
     * entry.
     */
    private static class DeleteHistoryTask extends AsyncTask<Void, Void, Void> {

        private final HistoryDb historyDb;
        private final History history;

        DeleteHistoryTask(HistoryDb historyDb, History history) {
            this.historyDb = historyDb;
            this.history = history;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // delete the stored bundle together with its folder, then the database entry
            File bundleFolder = new File(history.getBundlePath()).getParentFile();
            // listFiles returns null when the path is not a readable directory, and the loop is
            // then skipped. A directory can only be deleted once it is empty, which is why its
            // files are deleted first.
            File[] files = bundleFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            bundleFolder.delete();
            historyDb.delete(history);
            return null;
        }
    }
    
}
