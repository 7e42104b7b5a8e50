/*
 * Declares a database file quiz.db at version 1, whose QUIZ table is created on first open with an
 * auto-numbered id and a word. Upgrades do nothing, and nothing in this class reads or writes the
 * table.
 */
package com.zaltavia.nepalidictionary.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuizDbHelper extends SQLiteOpenHelper {
    public QuizDbHelper(Context context) {
        super(context, "quiz.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String SQL_CREATE_QUIZ_TABLE = "CREATE TABLE QUIZ (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT)";
        db.execSQL(SQL_CREATE_QUIZ_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
