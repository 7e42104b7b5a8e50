/*
 * Stores saved words in the SAVED table of fav.db, each row holding a word and its meaning text.
 * Each method gets a database from the helper on every call, and saving reads only meaning from
 * the given WordEntry. Saved words are browsed in text order: getAllSaved sorts by word, and
 * getAdjacentWord steps to the nearest word above or below. saveWord, deleteSaved and removeSaved
 * close the database after use.
 */
package com.zaltavia.nepalidictionary.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SavedWordsDbHelper extends SQLiteOpenHelper {
    public SavedWordsDbHelper(Context context) {
        super(context, "fav.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String SQL_CREATE_SAVED_TABLE = "CREATE TABLE IF NOT EXISTS SAVED (" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT)";
        db.execSQL(SQL_CREATE_SAVED_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops a table named TABLE_NAME_SAVED_WORDS, and onCreate then uses CREATE TABLE IF NOT
        // EXISTS. An existing SAVED table and its rows therefore stay through an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + "TABLE_NAME_SAVED_WORDS" + ";");
        onCreate(db);
    }


    public void saveWord(String word, WordEntry details) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("meaning", details.meaning);
        // There is no uniqueness check: saving the same word twice inserts two rows, and a later
        // delete by word removes both.
        database.insert("SAVED", null, values);
        database.close();
    }

    public boolean isSaved(String word) {
        Cursor cursor = getWritableDatabase().query("SAVED", null, "word = ?", new String[]{word}, null, null, null, null);
        // True when at least one row holds exactly this word. SQLite's default = comparison is
        // case-sensitive.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void deleteSaved(String word) {
        SQLiteDatabase database = getReadableDatabase();
        database.delete("SAVED", "word = ?", new String[]{word});
        database.close();
    }

    public ArrayList<WordEntry> getAllSaved() {

        Cursor cursor = getReadableDatabase().query("SAVED", null, null, null, null, null, "word ASC");
        ArrayList<WordEntry> list = new ArrayList<>();
        if (cursor.moveToFirst())
            do {
                String word = cursor.getString(cursor.getColumnIndex("word"));
                String meaning = cursor.getString(cursor.getColumnIndex("meaning"));
                // Uses the two-argument WordEntry, so the other fields stay null.
                list.add(new WordEntry(word, meaning));
            }
            while (cursor.moveToNext());
        cursor.close();
        return list;
    }

    public String getAdjacentWord(String word, boolean previous) {
        SQLiteDatabase database = getReadableDatabase();

        Cursor cursor;
        // Uses SQLite text order: previous is the largest word below, next is the smallest word
        // above. If none exists, for example next from the last word, the given word comes back
        // unchanged.
        if (previous)
            cursor = database.query("SAVED", null, "word < ?", new String[]{word}, null, null, "word DESC", "1");
        else
            cursor = database.query("SAVED", null, "word > ?", new String[]{word}, null, null, "word ASC", "1");

        String targetWord;
        if (cursor.moveToFirst())
            targetWord = cursor.getString(cursor.getColumnIndex("word"));
        else
            targetWord = word;
        cursor.close();

        return targetWord;
    }

    public void clearAll() {
        getWritableDatabase().execSQL("DELETE FROM SAVED");
    }

    public void removeSaved(String word) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete("SAVED", "word = ?", new String[]{word});
        database.close();
    }
}
