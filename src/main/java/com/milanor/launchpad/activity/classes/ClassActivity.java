/*
 * Shows one class as a three-tab screen. It reads the class and its details from the launching
 * intent, gives both to a pager adapter, and links the pager to a tab layout. The Page enum fixes
 * the tab order, and the adapter uses it to pick each tab's fragment and title, so all three
 * fragments are built from the same two objects.
 */
package com.milanor.launchpad.activity.classes;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.base.BaseToolbarActivity;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.ui.fragments.classes.ClassAppsFragment;
import com.milanor.launchpad.ui.fragments.classes.DiscussionsFragment;
import com.milanor.launchpad.ui.fragments.classes.NotebookFragment;

public class ClassActivity extends BaseToolbarActivity {

    /**
     * Constant order is tab order: position 0 is applications, 1 is discussions and 2 is notebook.
     */
    private enum Page {
        APPLICATIONS,
        DISCUSSIONS,
        NOTEBOOK;

        /**
         * Maps a pager position to its constant by ordinal, so a position outside 0 to 2 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Page fromIndex(int index) {
            return values()[index];
        }
    }

    /**
     * Builds each tab's fragment on demand from the two objects passed at construction.
     */
    private class ClassPageAdapter extends FragmentStatePagerAdapter {

        private final Class classInfo;

        private final ClassDetails classDetails;

        ClassPageAdapter(FragmentManager fm, Class classInfo, ClassDetails classDetails) {
            super(fm);

            this.classInfo = classInfo;
            this.classDetails = classDetails;
        }

        @Override
        public Fragment getItem(int position) {
            switch (Page.fromIndex(position)) {
                case APPLICATIONS:
                    return ClassAppsFragment.create(classInfo, classDetails);
                case DISCUSSIONS:
                    return DiscussionsFragment.create(classInfo, classDetails);
                case NOTEBOOK:
                    return NotebookFragment.newInstance(classInfo, classDetails);
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (Page.fromIndex(position)) {
                case APPLICATIONS:
                    return getString(R.string.applications);
                case DISCUSSIONS:
                    return getString(R.string.discussions);
                case NOTEBOOK:
                    return getString(R.string.notebook);
            }

            return null;
        }

        @Override
        public int getCount() {
            // The count comes from the enum, so a new constant adds a tab, and that constant then
            // also needs a case in getItem and getPageTitle.
            return Page.values().length;
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_content);
        setHeaderLayout(R.layout.class_header);

        // Both objects are read under fixed extra keys, and the class extra must be present
        // because its name is read just below.
        final Class classInfo = getIntent().getParcelableExtra("class");
        final ClassDetails classDetails = getIntent().getParcelableExtra("class_details");

        setTitle(classInfo.getName());

        final ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ClassPageAdapter(getSupportFragmentManager(), classInfo, classDetails));
        // The limit is 3 - 1 = 2, so from any tab the other two stay within range and all three
        // fragments stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(Page.values().length - 1);

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tabs are created from the adapter and take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

}
