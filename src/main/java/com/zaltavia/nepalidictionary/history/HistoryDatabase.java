/*
 * Stores the lookup history in a SQLite table where each word appears at most once, with its
 * meaning. insertWord adds or replaces a row, getAllWords reads every row into WordEntry objects,
 * and findAdjacentWord steps to the stored word sorting just before or after a given one. clearAll
 * and deleteWord remove rows. Each method opens the helper's database on demand, so no setup call
 * is needed first.
 */
package com.zaltavia.nepalidictionary.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltavia.nepalidictionary.data.WordEntry;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {

    public HistoryDatabase(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table and all stored rows.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE HISTORY" +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT," +
                        "UNIQUE(word));";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query = "DROP TABLE HISTORY";
        db.execSQL(query);
        onCreate(db);
    }

    public void insertWord(String word, String meaning) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("meaning", meaning);
        // With CONFLICT_REPLACE, inserting a word already stored deletes the old row and inserts a
        // new one, so the meaning is updated and the row gets a new _id.
        db.insertWithOnConflict("HISTORY", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<WordEntry> getAllWords() {
        SQLiteDatabase db = getReadableDatabase();
        // No ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cur = db.rawQuery("SELECT * FROM HISTORY", null);
        ArrayList<WordEntry> result = new ArrayList<>();
        // moveToFirst is false on an empty table, which gives an empty list.
        if(cur.moveToFirst()) {
            do {
                String word = cur.getString(cur.getColumnIndex("word"));
                String meaning = cur.getString(cur.getColumnIndex("meaning"));
                result.add(new WordEntry(word, meaning));
            } while (cur.moveToNext());
        }
        cur.close();
        return result;
    }

    /**
     * Returns the stored word sorting just before (prev true) or just after the given word, by
     * SQLite's default text comparison; the given word need not be stored itself. Example with
     * apple, bat and cat stored: ("bat", true) gives "apple", ("bat", false) gives "cat", and
     * ("cat", false) finds nothing and returns "cat".
     */
    public String findAdjacentWord(String word, boolean prev) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c;
        if (prev) {
            c = db.query("HISTORY",
                        null,
                    "word < ?",
                        new String[] {word},
                        null,
                        null,
                    "word DESC",
                    "1");
        } else {
            c = db.query("HISTORY",
                        null,
                        "word > ?",
                        new String[] {word},
                        null,
                        null,
                        "word ASC",
                        "1");
        }
        // Falls back to the input word when no neighbour exists.
        String result = word;
        if (c.moveToFirst()) result = c.getString(c.getColumnIndex("word"));
        c.close();
        return result;
    }

    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM HISTORY");
    }

    public void deleteWord(String word) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes at most one row, since word is unique.
        db.execSQL("DELETE FROM HISTORY WHERE word = ?", new Object[] {word});
    }
}
