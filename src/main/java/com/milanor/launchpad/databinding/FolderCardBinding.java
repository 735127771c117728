/*
 * Binds a card to an AppModel: the model's name goes into a TextView, and a LinearLayout inside
 * the card is shown only when the model reports a folder. The other views, the card, guidelines,
 * folder icon, spacer and the sub-app list, are only located and exposed as fields for callers.
 * setAppModel and the model's property callbacks set dirty bits (0x1 whole model, 0x2 name, 0x4
 * folder, 0x8 full invalidation), and executeBindings reads and applies only what those bits
 * select.
 */
package com.milanor.launchpad.databinding;

import android.view.View;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.BR;

public class FolderCardBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The eleven id-mapped views take slots 3 to 13; the root, name and container are slots 0 to
     * 2, found by layout tags.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.card_view, 3);
        viewIdMap.put(R.id.top_margin_guideline, 4);
        viewIdMap.put(R.id.bottom_margin_guideline, 5);
        viewIdMap.put(R.id.start_margin_guideline, 6);
        viewIdMap.put(R.id.end_margin_guideline, 7);
        viewIdMap.put(R.id.header_guideline, 8);
        viewIdMap.put(R.id.name_guideline, 9);
        viewIdMap.put(R.id.folder, 10);
        viewIdMap.put(R.id.space, 11);
        viewIdMap.put(R.id.sup_apps_container, 12);
        viewIdMap.put(R.id.sub_apps, 13);
    }
    // views
    public final android.support.constraint.Guideline bottomMarginGuideline;
    public final android.support.v7.widget.CardView cardView;
    public final android.support.constraint.Guideline endMarginGuideline;
    public final android.widget.ImageView folderIcon;
    public final android.support.constraint.Guideline headerGuideline;
    private final android.support.constraint.ConstraintLayout root;
    private final android.widget.LinearLayout container;
    public final android.widget.TextView name;
    public final android.support.constraint.Guideline nameGuideline;
    public final android.support.v4.widget.Space space;
    public final android.support.constraint.Guideline startMarginGuideline;
    public final com.milanor.launchpad.ui.view.DisabledRecyclerView subApps;
    public final android.widget.RelativeLayout supAppsContainer;
    public final android.support.constraint.Guideline topMarginGuideline;
    // variables
    private com.milanor.launchpad.model.apps.AppModel mAppModel;

    public FolderCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, index 0, holds the app model.
        super(bindingComponent, root, 1);
        // Fourteen slots in all: three tagged views plus the eleven in viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, includes, viewIdMap);
        this.bottomMarginGuideline = (android.support.constraint.Guideline) bindings[5];
        this.cardView = (android.support.v7.widget.CardView) bindings[3];
        this.endMarginGuideline = (android.support.constraint.Guideline) bindings[7];
        this.folderIcon = (android.widget.ImageView) bindings[10];
        this.headerGuideline = (android.support.constraint.Guideline) bindings[8];
        // Views found through a layout tag have that tag cleared here; views found by id are left
        // as they are.
        this.root = (android.support.constraint.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[2];
        this.container.setTag(null);
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        this.nameGuideline = (android.support.constraint.Guideline) bindings[9];
        this.space = (android.support.v4.widget.Space) bindings[11];
        this.startMarginGuideline = (android.support.constraint.Guideline) bindings[6];
        this.subApps = (com.milanor.launchpad.ui.view.DisabledRecyclerView) bindings[13];
        this.supAppsContainer = (android.widget.RelativeLayout) bindings[12];
        this.topMarginGuideline = (android.support.constraint.Guideline) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work whenever any dirty bit is set, read under the same lock the setters
        // use.
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 is in both masks 0xb and 0xd, so the first pass writes the name and the
            // container visibility.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public void setAppModel(com.milanor.launchpad.model.apps.AppModel AppModel) {
        // Moves the change listener to the new model, so its name and folder changes reach
        // onChangeAppModel.
        updateRegistration(0, AppModel);
        this.mAppModel = AppModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.appModel:
                setAppModel((com.milanor.launchpad.model.apps.AppModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppModel((com.milanor.launchpad.model.apps.AppModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppModel(com.milanor.launchpad.model.apps.AppModel AppModel, int fieldId) {
        // BR._all sets the same bit as a new model so both bound properties are refreshed; unknown
        // ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.folder) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means changes reported while this pass
            // runs land in the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String appModelName = null;
        com.milanor.launchpad.model.apps.AppModel appModel = this.mAppModel;
        // read appModel.folder ? View.VISIBLE : View.GONE
        int appModelFolderViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: a folder-only change sets 0x4; 0x4 & 0xb is 0, so getName is skipped and
            // the name text untouched, while 0x4 & 0xd is nonzero and isFolder is re-read.
            if ((dirtyFlags & 0xbL) != 0) {



                    if (appModel != null) {
                        // read appModel.name
                        appModelName = appModel.getName();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {


                // read appModel.folder
                boolean appModelFolder = false;
                // With no model appModelFolder stays false, so the container is GONE.
                if (appModel != null) {
                    // read appModel.folder
                    appModelFolder = appModel.isFolder();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(appModelFolder) {

                            dirtyFlags |= 0x20L;
                    }
                    else {

                            dirtyFlags |= 0x10L;
                    }
                }
                    // read appModel.folder ? View.VISIBLE : View.GONE
                    appModelFolderViewVISIBLEViewGONE = ((appModelFolder) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // GONE removes the container from layout, not only from view.
            this.container.setVisibility(appModelFolderViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null model sets null text, clearing the name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, appModelName);
        }
    }

    // Binds the view only when its tag names the folder_card layout.
    public static FolderCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/folder_card_0".equals(view.getTag())) {
            // A null tag also fails the equals check and throws.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FolderCardBinding(bindingComponent, view);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
