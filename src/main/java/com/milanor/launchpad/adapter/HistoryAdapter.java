/*
 * Pages through histories with one HistoryFragment per entry, building each fragment from the
 * entry at that position. getItemPosition marks any object not found in the list as POSITION_NONE,
 * so the pager recreates that page after setHistories or removeHistory changes the list.
 */
package com.milanor.launchpad.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment;

import java.util.List;

public class HistoryAdapter extends FragmentStatePagerAdapter {

    private List<History> histories;

    public HistoryAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return HistoryFragment.newInstance(histories.get(position));
    }

    @Override
    public int getCount() {
        return histories != null ? histories.size() : 0;
    }

    @Override
    public int getItemPosition(Object item) {
        int position = PagerAdapter.POSITION_UNCHANGED;

        // With histories still null every page reports unchanged; otherwise any object missing
        // from the list gives POSITION_NONE.
        if (histories != null && histories.indexOf(item) < 0) {
            position = PagerAdapter.POSITION_NONE;
        }

        return position;
    }

    public void setHistories(List<History> histories) {
        // The list is kept by reference, so removeHistory changes the caller's list too.
        this.histories = histories;
        notifyDataSetChanged();
    }

    public void removeHistory(History history) {
        // setHistories must have run first, or histories is still null.
        histories.remove(history);
        notifyDataSetChanged();
    }
}
