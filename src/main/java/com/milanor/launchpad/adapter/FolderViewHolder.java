/*
 * Binds a folder card, whose sub-apps list gets a column width equal to the container width
 * divided by 2.2. That width drives both the decoration spacing and the adapter's columns. If the
 * container has not been laid out yet, a one-shot global layout listener applies the width later
 * and refreshes the sub-apps list. The casts in bind need the subApps list to already carry a
 * SubAppsAdapter and an OverlapDecoration as its tag.
 */
package com.milanor.launchpad.adapter;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.databinding.FolderCardBinding;
import com.milanor.launchpad.model.apps.AppModel;

class FolderViewHolder extends AppBaseViewHolder {

    private final FolderCardBinding binding;

    FolderViewHolder(FolderCardBinding binding, OnAppInteractionCallback callback) {
        super(binding.getRoot(), callback);
        this.binding = binding;
    }

    @Override
    void bind(final AppModel app) {
        super.bind(app);

        final SubAppsAdapter adapter = (SubAppsAdapter) binding.subApps.getAdapter();
        final OverlapDecoration decoration = (OverlapDecoration) binding.subApps.getTag();

        // A width of zero means the container has not been measured yet.
        int spanWidth = getColumnWidth();
        if (spanWidth > 0) {
            applySpanWidth(adapter, decoration, spanWidth);
        } else {
            // width is not known before the first layout pass
            binding.supAppsContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int spanWidth = getColumnWidth();
                    applySpanWidth(adapter, decoration, spanWidth);
                    adapter.notifyDataSetChanged();

                    // removeOnGlobalLayoutListener exists only from API 16, and older versions use
                    // the deprecated name; removing the listener makes it run once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        binding.supAppsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        @SuppressWarnings("deprecation")
                        ViewTreeObserver viewTreeObserver = binding.supAppsContainer.getViewTreeObserver();
                        viewTreeObserver.removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

        // The sub-apps are set right away even when the width is still pending; the layout
        // listener later calls notifyDataSetChanged to rebind them with the width.
        adapter.setItems(app.getApps());
    }

    @Override
    void bindItem(AppModel appModel) {
        binding.setAppModel(appModel);
    }

    private void applySpanWidth(SubAppsAdapter adapter, OverlapDecoration decoration, int spanWidth) {
        decoration.setSpacing(spanWidth);
        adapter.setColumns(spanWidth);
    }

    private int getColumnWidth() {
        // Example: a 440 px container gives Math.round(200.0) = 200, and an unmeasured container
        // gives 0.
        return Math.round(binding.supAppsContainer.getWidth() / 2.2f);
    }
}
