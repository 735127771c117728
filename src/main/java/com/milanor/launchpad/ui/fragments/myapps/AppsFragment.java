/*
 * Shows the user's apps in a grid, opens an app on tap, and lets a long press turn an app into a
 * draggable item that can be dropped onto a folder or onto temporary edit and delete tiles. A tap
 * reads the app's stored history record off the main thread and wraps the result in a
 * HistoryLoadedEvent. The HistoryLoadedEvent subscriber then reopens that history, fetches the SSO
 * extension first for BE_SSO apps, or starts the app directly. Edits and deletes come back as
 * AppUpdatedEvent and DeleteConfirmationEvent: the adapter is patched, a delete request is sent
 * and the history record is dropped. The history badge in the menu is refreshed on resume, when
 * the menu is created and on ChangeHistoriesEvent.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.myapps.HistoryActivity;
import com.milanor.launchpad.adapter.AppsAdapter;
import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.SsoExtensionParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.events.AppUpdatedEvent;
import com.milanor.launchpad.model.events.ChangeHistoriesEvent;
import com.milanor.launchpad.model.events.DeleteConfirmationEvent;
import com.milanor.launchpad.model.events.HistoryLoadedEvent;
import com.milanor.launchpad.model.events.SsoExtensionErrorEvent;
import com.milanor.launchpad.model.events.SsoExtensionLoadedEvent;
import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.ui.dialogs.DeleteConfirmationDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.view.HistoryView;
import com.milanor.launchpad.utils.NavigationUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for app grids; onActionTilesAdded is an overridable hook that runs after edit and
 * delete tiles are inserted, and it does nothing here.
 */
abstract public class AppsFragment extends BaseFragment implements OnAppInteractionCallback {

    /**
     * Created once in onCreate rather than with the view, so the same adapter and its items
     * survive the view being destroyed and rebuilt; the drag callback and every event handler read
     * and change it.
     */
    protected AppsAdapter adapter;
    /**
     * Filled by the injection call in onCreate; it must be set before onResume or a tap, because
     * updateHistoryCount and both AsyncTasks read it.
     */
    protected HistoryDb historyDb;

    /**
     * Assigned by AppsFragment_ViewBinding from R.id.recycler_view and set to null again when the
     * bindings are cleared.
     */
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    /**
     * Built in onViewCreated around DragAndDropTouchHelper; that callback switches off
     * ItemTouchHelper's own long-press dragging, so drags begin only through onAppLongClick.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Null until the options menu is created, which is why updateHistoryCount checks it before
     * use.
     */
    private HistoryView historyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
        // Without this, onCreateOptionsMenu is never called and the history badge never appears.
        setHasOptionsMenu(true);

        adapter = new AppsAdapter(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The column count comes from resources, so it can differ by screen size or orientation
        // without changes here.
        recyclerView.setLayoutManager(
                new GridLayoutManager(getContext(), getResources().getInteger(R.integer.span_count)));
        recyclerView.setAdapter(adapter);

        itemTouchHelper = new ItemTouchHelper(new DragAndDropTouchHelper());
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // History may have changed while another screen was in front, so the badge count is read
        // again each time the fragment resumes.
        updateHistoryCount();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_history, menu);
        // A custom action view takes the item's clicks, so they do not reach
        // onOptionsItemSelected; the view gets its own listener that opens HistoryActivity.
        historyView = (HistoryView) menu.findItem(R.id.history_menu).getActionView();
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HistoryActivity.class));
            }
        });
        // onResume can run before the menu exists, when historyView is still null, so the count is
        // also set here once the view is available.
        updateHistoryCount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case R.id.history_menu:
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onAppClick(View view, AppModel app) {
        // Folder taps do nothing here; only real apps are launched.
        if (!app.isFolder()) {
            // The history lookup runs on a background thread, and the launch options built from
            // the centre of the tapped view travel with it to the eventual start call.
            new LoadHistoryTask(historyDb, app, ActivityOptionsCompat
                    .makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle()).execute();
        }
    }

    @Override
    public boolean onAppLongClick(final AppModel app) {
        if (!app.isFolder()) {
            // The index is taken before any insert, and both tiles go in at index + 1, so the app
            // keeps its position. Because EDIT is inserted second, it ends up directly after the
            // app: an app at 4 gives EDIT at 5 and DELETE at 6.
            final int index = adapter.indexOf(app);
            if (app.isDeletable()) {
                AppModel delete = new AppModel();
                delete.setName(AppModel.AppType.DELETE.toString());
                delete.setType(AppModel.AppType.DELETE.getType());
                adapter.insertApp(delete, index + 1);
            }
            if (app.isEditable()) {
                AppModel edit = new AppModel();
                edit.setName(AppModel.AppType.EDIT.toString());
                edit.setType(AppModel.AppType.EDIT.getType());
                adapter.insertApp(edit, index + 1);
            }
            onActionTilesAdded();

            // Deferred with post so it runs after the RecyclerView has handled the tile insertions
            // above.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    itemTouchHelper.startDrag(recyclerView.findViewHolderForAdapterPosition(index));
                }
            });
        }

        // The long press is always consumed, folders included.
        return true;
    }

    /**
     * Acts on a drop onto an EDIT or DELETE tile; every other target type, including folders and
     * REMOVE, does nothing here.
     */
    protected void handleAppAction(AppModel srcApp, AppModel targetApp) {
        if (targetApp.getType() == AppModel.AppType.EDIT) {
            UpdateAppDialog dialog = UpdateAppDialog.newInstance(srcApp);
            dialog.show(getChildFragmentManager(), null);
        } else if (targetApp.getType() == AppModel.AppType.DELETE) {
            Bundle bundle = new Bundle();
            // This key must match the one the DeleteConfirmationEvent handler reads back from the
            // dialog's data bundle.
            bundle.putParcelable("nu.application.key", srcApp);
            DeleteConfirmationDialog dialog = DeleteConfirmationDialog.newInstance(bundle);
            dialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Drags never reorder the list: onMove only records the target under the finger, onChildDraw
     * decides whether the dragged item's centre is over that target, and clearView applies the
     * drop. All fields are reset at the end of every drag.
     */
    private class DragAndDropTouchHelper extends ItemTouchHelper.Callback {

        /**
         * Adapter position of the last target reported by onMove; NO_POSITION between drags.
         */
        private int targetPosition = RecyclerView.NO_POSITION;
        /**
         * Adapter position of the dragged app, captured when the drag begins.
         */
        private int fromPosition = RecyclerView.NO_POSITION;
        /**
         * Hit rectangle of the last target, in the parent's coordinates; it is the same space as
         * the item's left and top used in onChildDraw.
         */
        private Rect targetRect = new Rect();
        /**
         * Result of the last active draw; clearView acts on a drop only when this is true.
         */
        private boolean hoveringOverTarget = false;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            // Folders get no drag directions, so they cannot be picked up; the swipe directions
            // are always zero.
            if (!adapter.getApp(viewHolder.getAdapterPosition()).isFolder()) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                        | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            targetPosition = target.getAdapterPosition();
            target.itemView.getHitRect(targetRect);
            // Returning false reports that nothing moved, so the adapter order stays as it is
            // while the target is remembered.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // no-op
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // ItemTouchHelper does not start drags from its own long press; a long press is
            // handled by onAppLongClick instead.
            return false;
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            // Only while the user is actually dragging; the settle animation after release does
            // not change the hover state.
            if (isCurrentlyActive) {
                // Centre of the dragged view on screen. For example, left 100, dX 50 and width 80
                // give x = 100 + 50 + 40 = 190. The width is halved with integer division before
                // the float is added.
                int x = Math.round(viewHolder.itemView.getLeft() + dX + viewHolder.itemView.getWidth() / 2);
                int y = Math.round(viewHolder.itemView.getTop() + dY + viewHolder.itemView.getHeight() / 2);

                // Inside the target the item shrinks to 0.7 to show that a drop will apply;
                // elsewhere it grows to 1.3. The rectangle is still the last target's, so moving
                // away from it clears the hover flag.
                if (targetRect.contains(x, y)) {
                    viewHolder.itemView.setScaleX(0.7f);
                    viewHolder.itemView.setScaleY(0.7f);
                    hoveringOverTarget = true;
                } else {
                    viewHolder.itemView.setScaleX(1.3f);
                    viewHolder.itemView.setScaleY(1.3f);
                    hoveringOverTarget = false;
                }

                viewHolder.itemView.setAlpha(0.7f);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            viewHolder.itemView.setAlpha(1.0f);
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);

            // A drop counts only if the centre was over the target at the last active draw;
            // releasing anywhere else just restores the item.
            if (hoveringOverTarget) {
                // Both apps are read before moveIntoFolder, so the positions refer to the order
                // before the move.
                AppModel fromApp = adapter.getApp(fromPosition);
                AppModel toApp = adapter.getApp(targetPosition);
                if (toApp.isFolder()) {
                    adapter.moveIntoFolder(fromPosition, targetPosition);
                }
                // Still called after a folder move, but for folder targets handleAppAction does
                // nothing.
                handleAppAction(fromApp, toApp);
            }
            // The EDIT and DELETE tiles are removed after every drag, whether or not anything was
            // dropped.
            removeActionTiles();

            fromPosition = RecyclerView.NO_POSITION;
            targetPosition = RecyclerView.NO_POSITION;
            hoveringOverTarget = false;
            // A fresh empty rectangle contains no point, so a later drag with no onMove call can
            // never count as hovering.
            targetRect = new Rect();
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Recorded only when a drag starts; on release the state is idle, so the recorded
            // position is kept for clearView.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                fromPosition = viewHolder.getAdapterPosition();
            }
        }

        // Picks the target whose area overlaps the dragged item the most.
        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder dropped,
                                                        List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            Rect targetHitRect = new Rect();
            Rect intersectionRect = new Rect();
            Rect droppedHitRect = new Rect();
            dropped.itemView.getHitRect(droppedHitRect);

            // Any real overlap beats the starting score of -1. Because the comparison is strict,
            // the first of two equal overlaps wins: two targets overlapping by 1200 each leave the
            // earlier one. If nothing overlaps, the result is null.
            int bestScore = -1;
            RecyclerView.ViewHolder bestTarget = null;
            for (RecyclerView.ViewHolder target : dropTargets) {
                target.itemView.getHitRect(targetHitRect);

                if (intersectionRect.setIntersect(targetHitRect, droppedHitRect)) {
                    int currentScore = intersectionRect.width() * intersectionRect.height();
                    if (bestScore < currentScore) {
                        bestScore = currentScore;
                        bestTarget = target;
                    }
                }
            }

            return bestTarget;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
                                   RecyclerView.ViewHolder target) {
            AppModel app = adapter.getApp(target.getAdapterPosition());
            // Only unlocked folders and EDIT, REMOVE or DELETE tiles accept a drop; ordinary apps
            // are never targets, so onMove fires only over these.
            return (app.isFolder() && !app.isLocked())
                    || app.getType() == AppModel.AppType.EDIT
                    || app.getType() == AppModel.AppType.REMOVE
                    || app.getType() == AppModel.AppType.DELETE;
        }
    }

    void removeActionTiles() {
        // Deferred so the adapter is not changed while ItemTouchHelper is still inside its
        // clearView callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAppOfType(AppModel.AppType.EDIT);
                adapter.removeAppOfType(AppModel.AppType.DELETE);
            }
        });
    }

    void onActionTilesAdded() {
    }

    /**
     * Static, so it holds no fragment reference. It carries the app and its launch options through
     * the request so that the success event still has them; success and failure are wrapped in the
     * events handled by the subscribers below.
     */
    public static class SsoExtensionRequestListener implements RequestListener<SsoExtension> {

        private final AppModel app;
        private final Bundle bundle;

        public SsoExtensionRequestListener(AppModel app, Bundle bundle) {
            this.app = app;
            this.bundle = bundle;
        }

        @Override
        public void onError(VolleyError error) {
            EventBus.getDefault().post(new SsoExtensionErrorEvent(error));
        }

        @Override
        public void onResponse(SsoExtension response) {
            EventBus.getDefault().post(new SsoExtensionLoadedEvent(response, app, bundle));
        }
    }

    protected ApiRequest<?> createSsoExtensionRequest(AppModel app, Bundle options) {
        // Locale.ENGLISH keeps the formatted id in ASCII digits whatever the device locale is.
        String url = String.format(Locale.ENGLISH, "https://api.example/extensions/sso/%1$d",
                app.getId());
        SsoExtensionRequestListener listener = new SsoExtensionRequestListener(app, options);
        return new ApiRequest<>(Request.Method.GET, url, listener, new SsoExtensionParser())
                .enableAuthToken();
    }

    protected ApiRequest<?> createDeleteRequest(AppModel app) {
        String url = String.format(Locale.ENGLISH, "https://api.example/applications/%d/deleteapplication",
                app.getId());
        // No listener is attached, so the result of the delete is not observed here.
        return new ApiRequest<>(Request.Method.DELETE, url).enableAuthToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryLoadedEvent event) {
        // An existing history record is reopened; with none, the app is started fresh.
        if (event.getHistory() != null) {
            NavigationUtils.startHistoryApp(getActivity(), event.getHistory(), event.getOptions());
        } else {
            AppModel app = event.getApp();
            // BE_SSO apps need their SSO extension before they can start. The progress shown here
            // is dismissed by the SSO loaded or error handler.
            if (app.getType() == AppModel.AppType.BE_SSO) {
                showProgress();
                getRequestQueue().add(createSsoExtensionRequest(app, event.getOptions()));
            } else {
                NavigationUtils.startApplication(getActivity(), app, event.getOptions());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SsoExtensionLoadedEvent event) {
        dismissProgress();
        SsoExtension sso = event.getSsoExtension();
        AppModel app = event.getApp();
        // Only status 1 leads to a launch; any other status just dismisses the progress.
        if (sso.getStatus() == 1) {
            sso.setClassId(app.getClassId());
            // One account is used directly, more than one opens the account picker, and a null or
            // empty list starts the app with no account.
            if (sso.getUserauth() != null && sso.getUserauth().size() == 1) {
                NavigationUtils.startSsoApplication(getActivity(), sso, sso.getUserauth().get(0),
                        event.getOptions());
            } else if (sso.getUserauth() != null && sso.getUserauth().size() > 1) {
                NavigationUtils.startSelectAccount(this, app, sso, event.getOptions());
            } else {
                NavigationUtils.startSsoApplication(getActivity(), sso, null, event.getOptions());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppUpdatedEvent event) {
        AppModel appModel = event.getApp();
        // The fields are copied onto the adapter's own instance, found through indexOf, instead of
        // replacing it, and that index is then passed to the adapter.
        int index = adapter.indexOf(appModel);
        AppModel updatedApp = adapter.getApp(index);

        updatedApp.setName(appModel.getName());
        updatedApp.setUrl(appModel.getUrl());
        updatedApp.setIcon(appModel.getIcon());

        adapter.notifyItemChanged(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteConfirmationEvent event) {
        AppModel app = event.getData().getParcelable("nu.application.key");
        int index = adapter.indexOf(app);
        // The app leaves the list at once, without waiting for the server; the delete request and
        // the history cleanup both run afterwards without reporting back.
        adapter.removeAt(index);
        getRequestQueue().add(createDeleteRequest(app));

        new DeleteHistoryTask(historyDb, app).execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeHistoriesEvent event) {
        updateHistoryCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SsoExtensionErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    private void updateHistoryCount() {
        if (historyView != null) {
            // The badge shows the number of all stored history records, not only those for apps in
            // this grid.
            historyView.setHistoryCount(historyDb.getAll().size());
        }
    }

    /**
     * Static, so it keeps no reference to the fragment; its result reaches the fragment only
     * through the HistoryLoadedEvent built in onPostExecute.
     */
    private static class LoadHistoryTask extends AsyncTask<Void, Void, History> {

        private final HistoryDb historyDb;
        private final AppModel appModel;
        private final Bundle options;

        private LoadHistoryTask(HistoryDb historyDb, AppModel appModel, Bundle options) {
            this.historyDb = historyDb;
            this.appModel = appModel;
            this.options = options;
        }

        @Override
        protected History doInBackground(Void... params) {
            // Looked up by app id; null when the app has no history, which the HistoryLoadedEvent
            // handler treats as a fresh launch.
            return historyDb.getById(appModel.getId());
        }

        @Override
        protected void onPostExecute(History history) {
            super.onPostExecute(history);
            EventBus.getDefault().post(new HistoryLoadedEvent(appModel, history, options));
        }
    }

    private static class DeleteHistoryTask extends AsyncTask<Void, Void, Void> {

        private final HistoryDb historyDb;
        private final AppModel appModel;

        private DeleteHistoryTask(HistoryDb historyDb, AppModel appModel) {
            this.historyDb = historyDb;
            this.appModel = appModel;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A record is deleted only if one exists; an app with no history is a no-op.
            History history = historyDb.getById(appModel.getId());
            if (history != null) {
                historyDb.delete(history);
            }
            return null;
        }
    }
}
