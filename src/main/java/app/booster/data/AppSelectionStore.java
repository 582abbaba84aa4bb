/*
 * Keeps the chosen games in the SQLite table apps inside apps.db, at schema version 1. Every
 * method opens the database through SQLiteOpenHelper and calls close() before it returns. So one
 * instance, like MainActivity's store field, can serve many calls without holding a connection
 * between them.
 */
package app.booster.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.booster.model.AppInfo;

/**
 * The chosen games, one row per package, listed in the order they were added.
 */
public class AppSelectionStore extends SQLiteOpenHelper {

    public AppSelectionStore(Context context) {
        super(context, "apps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // packageName is the primary key, so each package has at most one row. size holds display
        // text that is already formatted, and modeId 0 stands for no mode.
        db.execSQL("CREATE TABLE apps (packageName TEXT PRIMARY KEY, name TEXT, size TEXT, modeId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addApp(AppInfo app) {
        ContentValues values = new ContentValues();
        values.put("packageName", app.getPackageName());
        values.put("name", app.getName());
        values.put("size", app.getSize());
        values.put("modeId", app.getModeId());
        // CONFLICT_REPLACE makes a second add of the same package overwrite its row, mode id
        // included, instead of failing on the primary key.
        getWritableDatabase().insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public void setMode(String packageName, int modeId) {
        ContentValues values = new ContentValues();
        values.put("modeId", modeId);
        // A package with no row updates nothing and raises no error.
        getWritableDatabase().update("apps", values, "packageName = ?", new String[]{packageName});
        close();
    }

    public void deleteApp(String packageName) {
        getWritableDatabase().delete("apps", "packageName = ?", new String[]{packageName});
        close();
    }

    public List<AppInfo> getApps() {
        List<AppInfo> apps = new ArrayList<>();
        // Columns are requested in the AppInfo constructor's order (name before packageName), not
        // the table's, so indexes 0 to 3 below line up with it. Ordering by rowid gives the games
        // in the order their rows were inserted.
        Cursor cursor = getReadableDatabase().query("apps", new String[]{"name", "packageName", "size", "modeId"},
                null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            apps.add(new AppInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        close();
        return apps;
    }
}
