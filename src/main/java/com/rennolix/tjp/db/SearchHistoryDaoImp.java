/*
 * Stores searched keywords as rows of one SQLite table and reads them back newest first. Each
 * method opens the database through the shared helper and closes it with try-with-resources before
 * returning. Both reads go through query and differ only in their filter.
 */
package com.rennolix.tjp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history in the SQLite database "search_history.db", one row per keyword in the order
 * stored; the database is open only during each call.
 */
public class SearchHistoryDaoImp implements SearchHistoryDao {
    private static final String TABLE = "search_history";

    private final SQLiteOpenHelper helper;

    public SearchHistoryDaoImp(Context context) {
        helper = new SQLiteOpenHelper(context, "search_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The autoincrementing _id records insertion order, which query's "_id DESC" turns
                // into newest first.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_words TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public List<String> querySearchHistoryByKeyWords(String keyWords) {
        // Exact match bound through the ? placeholder; several rows come back if the keyword was
        // inserted more than once.
        return query("key_words = ?", new String[]{keyWords});
    }

    @Override
    public void insertSearchHistory(String keyWords) {
        ContentValues values = new ContentValues();
        // There is no duplicate check: every call adds a row, so callers that want unique history
        // must query by keyword first.
        values.put("key_words", keyWords);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.insert(TABLE, null, values);
        }
    }

    @Override
    public List<String> querySearchHistoryList() {
        return query(null, null);
    }

    @Override
    public void deleteAll() {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.delete(TABLE, null, null);
        }
    }

    private List<String> query(String selection, String[] args) {
        // Filled row by row; an empty table or no match gives an empty list, never null.
        List<String> keyWords = new ArrayList<>();
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{"key_words"},
                selection, args, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                keyWords.add(cursor.getString(0));
            }
        }
        return keyWords;
    }
}
