/*
 * Factory methods that pair each database interface with its Default implementation and build
 * LaunchpadDb as the DbHelper. Each call creates a new object, so sharing depends on the
 * DoubleCheck providers in DaggerApplicationComponent.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.db.impl.DefaultAppDb;
import com.milanor.launchpad.db.impl.DefaultHistoryDb;
import com.milanor.launchpad.db.impl.DefaultUserDb;
import com.milanor.launchpad.db.impl.LaunchpadDb;

class DbModule {

    static UserDb provideUserDb(DbHelper dbHelper) {
        return new DefaultUserDb(dbHelper);
    }

    static AppDb provideAppDb(DbHelper dbHelper) {
        return new DefaultAppDb(dbHelper);
    }

    static HistoryDb provideHistoryDb(DbHelper dbHelper) {
        return new DefaultHistoryDb(dbHelper);
    }

    /**
     * The helper needs a Context to open visor.db.
     */
    static DbHelper provideDbHelper(Context context) {
        return new LaunchpadDb(context);
    }
}
