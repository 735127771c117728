/*
 * Keeps every loaded CloudFile in allFiles and shows a sorted, optionally name-filtered view of it
 * in filteredFiles, which is what positions, counts and binding read from. addFiles appends to the
 * full list and re-runs the last filter text, filter swaps in new text, clearFiles empties both,
 * and removeFile drops one item from both lists. With no filter text the two fields point at the
 * same list object, so sorting or removing through filteredFiles also changes allFiles. removeFile
 * needs one of addFiles, clearFiles or filter to have run first.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.callback.OnFileInteractionCallback;
import com.milanor.launchpad.databinding.DriveFileBinding;
import com.milanor.launchpad.ui.binding.model.DriveFileViewModel;
import com.tallalio.cloud.integration.model.base.CloudFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class DriveFileAdapter extends RecyclerView.Adapter<DriveFileViewHolder> {

    private final List<CloudFile> allFiles = new ArrayList<>();
    private final Context context;
    private final OnFileInteractionCallback callback;

    /**
     * Null until the first addFiles, clearFiles or filter call; getItemCount reports 0 until
     * then.
     */
    private List<CloudFile> filteredFiles;
    private String filterText;

    public DriveFileAdapter(Context context, OnFileInteractionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public DriveFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DriveFileViewModel viewModel = new DriveFileViewModel(context);

        DriveFileBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.drive_file, parent, false);

        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        return new DriveFileViewHolder(binding, viewModel, callback);
    }

    @Override
    public void onBindViewHolder(DriveFileViewHolder holder, int position) {
        holder.bind(getFile(position));
    }

    @Override
    public int getItemCount() {
        return filteredFiles != null ? filteredFiles.size() : 0;
    }

    private CloudFile getFile(int position) {
        return filteredFiles.get(position);
    }

    public void addFiles(List<CloudFile> files) {
        allFiles.addAll(files);
        // Re-running the stored filter text lets new files show only if they match it; notify is
        // false because the next line already refreshes the whole list.
        applyFilter(filterText, false);
        notifyDataSetChanged();
    }

    public void removeFile(CloudFile cloudFile) {
        // The index is looked up in the filtered list because RecyclerView positions count only
        // the shown rows.
        int index = filteredFiles.indexOf(cloudFile);
        if (index >= 0) {
            filteredFiles.remove(cloudFile);
            notifyItemRemoved(index);
            // Example: removing index 2 from six rows leaves five, and since 2 < 4 the row now at
            // index 2 is also rebound.
            if (index < filteredFiles.size() - 1) {
                notifyItemChanged(index);
            }
            // When the lists are the same object, the remove above already took the file out of
            // allFiles.
            if (allFiles != filteredFiles) {
                allFiles.remove(cloudFile);
            }
        }
    }

    public void clearFiles() {
        allFiles.clear();
        filteredFiles = allFiles;
        notifyDataSetChanged();
    }

    public void filter(String text) {
        applyFilter(text, true);
    }

    /**
     * Example: text "a.b" matches "A.B.pdf" but not "axb.pdf", because the text is quoted rather
     * than read as a regex; empty or null text shows all files.
     */
    private void applyFilter(String text, boolean notify) {
        filterText = text;
        if (TextUtils.isEmpty(text)) {
            filteredFiles = allFiles;
        } else {
            List<CloudFile> matchingFiles = new ArrayList<>();
            // literal, case-insensitive match on the file name
            Pattern pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);

            for (CloudFile file : allFiles) {
                if (pattern.matcher(file.getName()).find()) {
                    matchingFiles.add(file);
                }
            }
            filteredFiles = matchingFiles;
        }
        // Sorting happens in place, so with no filter text it also reorders allFiles.
        Collections.sort(filteredFiles, new CloudFileComparator());
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
