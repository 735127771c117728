/*
 * Home screen of the files area, showing in a grid the drives that are both authenticated and
 * enabled by the files configuration. Tapping a drive opens its file list and the settings menu
 * item opens the manage-services screen. The drive list is rebuilt in onResume, so connecting or
 * disconnecting a drive there shows up on return. Each tile's size and usage are read from
 * that drive's cloud manager when the adapter asks.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.activity.myfiles.ManageServicesActivity;
import com.milanor.launchpad.adapter.DrivesAdapter;
import com.milanor.launchpad.callback.OnDriveInteractionCallback;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.manager.FilesConfigManager;
import com.tallalio.cloud.integration.business.CloudManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class MyFilesFragment extends BaseFragment implements OnDriveInteractionCallback {

    /**
     * Package-private so the members injector can assign it; it is consulted each time the drive
     * list is rebuilt.
     */
    FilesConfigManager filesConfigManager;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private DrivesAdapter drivesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getComponent().inject(this);
        setHasOptionsMenu(true);
        // Configuration is requested here, before the drive list is first built in onResume.
        filesConfigManager.requestConfig();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.my_files));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_files, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        drivesAdapter = new DrivesAdapter(getContext(), this);
        recyclerView.setLayoutManager(
                new GridLayoutManager(getContext(), getResources().getInteger(R.integer.span_count)));
        recyclerView.setAdapter(drivesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onViewCreated, so the adapter already exists here.
        drivesAdapter.setItems(getAvailableDrives());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_my_files, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings_menu:
                Intent intent = new Intent(getActivity(), ManageServicesActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDriveClick(Drive drive) {
        NavigationUtils.startFileList(getContext(), drive);
    }

    @Override
    public long getDriveSize(Drive drive) {
        return CloudManagerFactory.get(drive).getDriveSize();
    }

    @Override
    public long getDriveUsage(Drive drive) {
        return CloudManagerFactory.get(drive).getDriveUsage();
    }

    /**
     * Walks every Drive value, not only the manageable ones, and keeps those whose manager is
     * logged in and that the configuration enables.
     */
    private List<Drive> getAvailableDrives() {
        List<Drive> result = new ArrayList<>();

        for (Drive drive : Drive.values()) {
            if (CloudManagerFactory.get(drive).isAuthenticated() && filesConfigManager.isDriveEnabled(drive)) {
                result.add(drive);
            }
        }

        return result;
    }
}
