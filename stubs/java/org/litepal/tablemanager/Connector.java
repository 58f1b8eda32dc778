// Stand-in for LitePal's Connector (org.litepal.android:core): the app's one SQLite database.
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.util.HashSet;
import java.util.Set;

public class Connector {
    private static SQLiteDatabase db;
    /** Model classes whose table exists in the open database. */
    public static final Set<Class<?>> tables = new HashSet<>();

    /** Called by LitePal.initialize: the next access opens the database of the new context. */
    public static synchronized void reset() {
        db = null;
        tables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null || !db.isOpen()) {
            tables.clear();
            db = LitePal.getContext().openOrCreateDatabase("litepal.db", 0, null);
        }
        return db;
    }
}
