/*
 * Reads vocabulary topics and lesson words from the copied vocab database. The constructor builds
 * a VocabDbHelper and closes any connection the helper already holds. It then keeps the handle
 * from openDatabase in the package-visible database field, which callers close once they have
 * their rows. getTopics maps the topics table to TopicItem objects, and getLessonWords reads the
 * table named by its argument.
 */
package com.zaltavia.nepalidictionary.vocab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class VocabRepository {
    private final Context context;
    SQLiteDatabase database;

    public VocabRepository(Context context) {
        this.context = context;
        VocabDbHelper dbHelper = new VocabDbHelper(context);
        // Closes the connection the helper opens in its constructor on Android P and later, before
        // openDatabase may delete and recopy the file.
        dbHelper.close();
        database = dbHelper.openDatabase();
    }

    public ArrayList<TopicItem> getTopics() {
        ArrayList<TopicItem> result = new ArrayList<>();
        Cursor c = database.rawQuery("SELECT * FROM topics", null);
        if (!c.moveToFirst()) {
            Log.d("VocabDebug", "cursor is empty");
        } else {
            Log.d("VocabDebug", "cursor has fields");
        }

        do {
            String title = c.getString(c.getColumnIndex("title"));
            String meaning = c.getString(c.getColumnIndex("meaning"));
            // The topic code is read from the column named "cursor".
            String code = c.getString(c.getColumnIndex("cursor"));
            TopicItem topic = new TopicItem(title, meaning, code);
            result.add(topic);

        } while (c.moveToNext());
        c.close();

        return result;
    }

    public ArrayList<WordEntry> getLessonWords(String tableName) {
        ArrayList<WordEntry> result = new ArrayList<>();
        // The argument is used as the table name, and rows are sorted ascending by word.
        String query = "SELECT * FROM " + tableName + " order by word asc";
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        do {
            String word = c.getString(c.getColumnIndex("word"));
            String meaning = c.getString(c.getColumnIndex("meaning"));
            result.add(new WordEntry(word, meaning));
        } while (c.moveToNext());
        c.close();

        return result;
    }
}
