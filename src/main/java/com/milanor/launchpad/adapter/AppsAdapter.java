/*
 * Backs a list of apps and folders with two lists. allApps holds the models given to setApps.
 * displayedApps is what the rows show: the same list when no filter is set, or a new list of
 * case-insensitive name matches otherwise. Each position's view type comes from its model: EDIT,
 * REMOVE and DELETE use a special card, folders a folder card with its own horizontal sub-app
 * list, and all others an app card. Inserts, removals and moves edit displayedApps in place, which
 * without a filter is the caller's list itself.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.databinding.AppCardBinding;
import com.milanor.launchpad.databinding.FolderCardBinding;
import com.milanor.launchpad.databinding.SpecialAppCardBinding;
import com.milanor.launchpad.model.apps.AppModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AppsAdapter extends RecyclerView.Adapter<AppBaseViewHolder> {
    private final Context context;
    private final OnAppInteractionCallback callback;

    /**
     * Stored as given and not copied, so without a filter, changes made through this adapter also
     * change the caller's list.
     */
    private List<AppModel> allApps;
    private List<AppModel> displayedApps;
    /**
     * Kept so that setApps can reapply the last search to new data.
     */
    private String filter;

    public AppsAdapter (Context context, OnAppInteractionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override public AppBaseViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType and is turned back into a ViewType
        // here.
        switch (ViewType.fromOrdinal(viewType)) {
        case APP:
            final AppCardBinding appBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(context), R.layout.app_card, parent, false);
            appBinding.executePendingBindings();
            return new AppsViewHolder(context, appBinding, callback);
        case FOLDER:
            final FolderCardBinding folderBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(context), R.layout.folder_card, parent, false);

            // Each folder card gets its own horizontal list and SubAppsAdapter for the apps inside
            // the folder.
            folderBinding.subApps.setLayoutManager(
                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            folderBinding.subApps.setAdapter(new SubAppsAdapter(context));

            final OverlapDecoration overlapDecoration = new OverlapDecoration();
            folderBinding.subApps.addItemDecoration(overlapDecoration);
            // The same OverlapDecoration is also stored as the list's tag, so code holding only
            // the view can reach it.
            folderBinding.subApps.setTag(overlapDecoration);

            folderBinding.executePendingBindings();
            return new FolderViewHolder(folderBinding, callback);
        case SPECIAL:
            final SpecialAppCardBinding specialBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(context), R.layout.special_app_card, parent, false);
            specialBinding.executePendingBindings();
            return new SpecialAppViewHolder(specialBinding);
        }

        // Reached only for a view type none of the cases above handle.
        return null;
    }

    @Override public void onBindViewHolder (AppBaseViewHolder holder, int position) {
        holder.bind(getApp(position));
    }

    @Override public int getItemCount() {
        // displayedApps is null until setApps runs, and the count is 0 until then.
        return displayedApps != null ? displayedApps.size() : 0;
    }

    @Override public int getItemViewType (int position) {
        final AppModel app = getApp(position);
        // The special types are checked before isFolder, so an EDIT, REMOVE or DELETE model always
        // gets the special card, even if it is a folder.
        if (app.getType() == AppModel.AppType.EDIT
                || app.getType() == AppModel.AppType.REMOVE
                || app.getType() == AppModel.AppType.DELETE) {
            return ViewType.SPECIAL.ordinal();
        } else if (app.isFolder()) {
            return ViewType.FOLDER.ordinal();
        } else {
            return ViewType.APP.ordinal();
        }
    }

    public void setApps (List<AppModel> models) {
        allApps = models;
        // Reapplies the stored filter, so new data shows up already filtered. With no filter,
        // displayedApps becomes models itself.
        filter(filter);
    }

    public void insertApp (AppModel model, int position) {
        // Only displayedApps changes. While a filter is active that is the filtered copy, so
        // allApps does not gain the model.
        displayedApps.add(position, model);
        notifyItemInserted(position);
    }

    public void removeAt (int position) {
        displayedApps.remove(position);
        notifyItemRemoved(position);
    }

    public void removeApp (AppModel app) {
        // The index is read before removing, because afterwards the model can no longer be found.
        final int position = indexOf(app);
        displayedApps.remove(app);
        notifyItemRemoved(position);
    }

    public void removeAppOfType (AppModel.AppType type) {
        int idx = 0;
        // idx advances with the iterator, so it equals the position of the model being removed.
        // Only the first model of the type is removed, then the loop stops.
        for (Iterator<AppModel> it = displayedApps.iterator(); it.hasNext(); idx++) {
            if (it.next().getType() == type) {
                it.remove();
                notifyItemRemoved(idx);
                break;
            }
        }
    }

    public AppModel getApp (int position) {
        return displayedApps.get(position);
    }

    public int indexOf (AppModel app) {
        return displayedApps != null ? displayedApps.indexOf(app) : -1;
    }

    /**
     * fromItem joins toItem's getApps() list and takes toItem's id as its parent. It is then
     * removed from displayedApps by identity rather than by index.
     */
    public void moveIntoFolder (int fromPosition, int toPosition) {
        final AppModel fromItem = getApp(fromPosition);
        final AppModel toItem = getApp(toPosition);

        toItem.getApps().add(fromItem);
        fromItem.setParentId(toItem.getId());

        displayedApps.remove(fromItem);
        notifyItemRemoved(fromPosition);
        notifyItemChanged(displayedApps.indexOf(toItem));
    }

    /**
     * With a filter, a model is kept if its name contains the text anywhere, ignoring case. Folder
     * sub-apps are checked separately and added at the top level. For example, "ma" keeps a folder
     * named "Math" and also any sub-app named "Gmail" inside a folder named "Tools". A null or
     * empty name shows allApps unfiltered.
     */
    public void filter (String name) {
        filter = name;

        // If allApps is still null, the else branch leaves displayedApps null and the count stays
        // 0.
        if (allApps != null && !TextUtils.isEmpty(name)) {
            final List<AppModel> filteredList = new ArrayList<>();
            // Pattern.quote makes characters such as "." or "+" in the search text match literally
            // instead of acting as regex syntax.
            final Pattern searchPattern = Pattern.compile(Pattern.quote(name), Pattern.CASE_INSENSITIVE);

            for (final AppModel app : allApps) {
                if (searchPattern.matcher(app.getName()).find()) {
                    filteredList.add(app);
                }
                if (app.isFolder()) {
                    for (final AppModel subApp : app.getApps()) {
                        if (searchPattern.matcher(subApp.getName()).find()) {
                            filteredList.add(subApp);
                        }
                    }
                }
            }

            displayedApps = filteredList;
        } else {
            displayedApps = allApps;
        }

        notifyDataSetChanged();
    }
}
