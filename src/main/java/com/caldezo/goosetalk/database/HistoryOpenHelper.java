/*
 * Keeps each reading History in a one-table SQLite database, keyed by the id of its start node, so
 * a card read again overwrites its own row. find, save and load each open the database through
 * SQLiteOpenHelper, which runs onCreate on first use, and they store and read the History only as
 * the JSON string from History.toJsonString and History.fromJsonString.
 */
package com.caldezo.goosetalk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldezo.goosetalk.bean.History;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the reading histories, one row per start card: its id, the last read time and the
 * History as JSON.
 */
public class HistoryOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_READTIME = "readTime";
    private static final String COLUMN_CONTENT = "content";

    public HistoryOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id unique, which is what lets save replace an existing row
        // instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_READTIME + " INTEGER, " + COLUMN_CONTENT + " TEXT)");
    }

    /**
     * Nothing runs here, so raising DB_VERSION leaves the existing table untouched unless steps
     * are added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The history that starts with the given card, or null when it was never read.
     */
    public History find(long id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_CONTENT},
                COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return History.fromJsonString(cursor.getString(0));
            }
            return null;
        } finally {
            // Closed in finally so the cursor is released even when parsing the JSON throws.
            cursor.close();
        }
    }

    /**
     * Writes the history under its start card's id, replacing the earlier row of that card.
     */
    public void save(History history) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, history.getStartNode().getId());
        values.put(COLUMN_READTIME, history.getReadTime());
        values.put(COLUMN_CONTENT, History.toJsonString(history));
        // CONFLICT_REPLACE deletes the row with the same id and inserts the new one, so reading
        // card 7 twice leaves a single row carrying the later readTime.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every history, the most recently read first.
     */
    public List<History> load() {
        List<History> records = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_CONTENT},
                null, null, null, null, COLUMN_READTIME + " DESC");
        try {
            while (cursor.moveToNext()) {
                records.add(History.fromJsonString(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
