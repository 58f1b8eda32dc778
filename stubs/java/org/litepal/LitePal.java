// Stand-in for LitePal (org.litepal.android:core, old DataSupport API), which no registry serves.
// Models are stored in SQLite through android.database.sqlite; see crud.DataSupport.
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;

public class LitePal {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Connector.reset();
    }

    public static Context getContext() {
        return context;
    }
}
