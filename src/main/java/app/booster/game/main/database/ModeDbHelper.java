/*
 * Keeps modes in the table modes inside modes.db, at schema version 1. A mode's AUTOINCREMENT _id
 * identifies it for updateMode, and it is the value chosen games store as their modeId. Inserts
 * and updates both go through toValues, which leaves _id out. So an insert gets a fresh id and an
 * update keeps the old one. Each method closes the helper before returning.
 */
package app.booster.game.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.booster.game.main.model.ModeInfo;

/**
 * The saved modes, one row each, listed in the order they were added.
 */
public class ModeDbHelper extends SQLiteOpenHelper {

    public ModeDbHelper(Context context) {
        super(context, "modes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getModes reads each row by index, _id at 0 through sound at 9. A new column must
        // therefore be appended at the end, or those indexes changed along with it.
        db.execSQL("CREATE TABLE modes (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, title TEXT, "
                + "imageIndex INTEGER, mobileData TEXT, bluetooth TEXT, brightness TEXT, rotation TEXT, "
                + "autoBackup TEXT, sound TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addMode(ModeInfo mode) {
        getWritableDatabase().insert("modes", null, toValues(mode));
        close();
    }

    public void updateMode(ModeInfo mode) {
        // Matches on _id. A ModeInfo never read from the table has _id 0, and AUTOINCREMENT ids
        // start at 1, so updating it changes no row.
        getWritableDatabase().update("modes", toValues(mode), "_id = ?", new String[]{String.valueOf(mode._id)});
        close();
    }

    public void deleteMode(String name) {
        // Deletes by name, which the table does not make unique, so every mode sharing that name
        // is removed.
        getWritableDatabase().delete("modes", "name = ?", new String[]{name});
        close();
    }

    public ArrayList<ModeInfo> getModes() {
        ArrayList<ModeInfo> modes = new ArrayList<>();
        // A null column list returns every column in table order, which the index reads below rely
        // on. Ordering by _id lists the modes oldest first.
        Cursor cursor = getReadableDatabase().query("modes", null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ModeInfo mode = new ModeInfo();
            mode._id = cursor.getInt(0);
            mode.name = cursor.getString(1);
            mode.title = cursor.getString(2);
            mode.imageIndex = cursor.getInt(3);
            mode.mobileData = cursor.getString(4);
            mode.bluetooth = cursor.getString(5);
            mode.brightness = cursor.getString(6);
            mode.rotation = cursor.getString(7);
            mode.autoBackup = cursor.getString(8);
            mode.sound = cursor.getString(9);
            modes.add(mode);
        }
        cursor.close();
        close();
        return modes;
    }

    private ContentValues toValues(ModeInfo mode) {
        ContentValues values = new ContentValues();
        values.put("name", mode.name);
        values.put("title", mode.title);
        values.put("imageIndex", mode.imageIndex);
        values.put("mobileData", mode.mobileData);
        values.put("bluetooth", mode.bluetooth);
        values.put("brightness", mode.brightness);
        values.put("rotation", mode.rotation);
        values.put("autoBackup", mode.autoBackup);
        values.put("sound", mode.sound);
        return values;
    }
}
