/*
 * Reads word rows from the SQLite table DICTIONARY, using _id order as the browsing order. The
 * constructor opens the database through DictionaryDbHelper and records the highest _id, which
 * bounds random draws and next/previous stepping. Lookups turn rows into WordEntry objects. Prefix
 * and Nepali searches keep their last matching cursor open in fields, so a later search with no
 * match falls back to it. Quiz questions take one random row as the question and three random rows
 * for the other choices.
 */
package com.zaltavia.nepalidictionary.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.nepalidictionary.quiz.QuizQuestion;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

public class DictionaryDb {
    private SQLiteDatabase database;

    /**
     * Highest _id in the table, not the row count. It is set once in the constructor, so rows
     * added later above it are never reached by getRandomWord or getAdjacentWord.
     */
    private int wordCount;

    /**
     * Last cursor whose first row matched a prefix. It stays open between calls and is closed only
     * when a newer match replaces it.
     */
    private Cursor prefixCursor = null;
    /**
     * Same caching for searchNepali: the last query that returned rows, kept open and closed only
     * when replaced.
     */
    private Cursor nepaliCursor = null;

    public DictionaryDb(Context context) {
        DictionaryDbHelper dictionaryDbHelper = new DictionaryDbHelper(context);
        dictionaryDbHelper.close();
        database = dictionaryDbHelper.getDatabase();
        wordCount = countWords();
    }

    public WordEntry getWord(String word) {
        // An empty word is replaced by "A". A word with no row throws Error instead of returning
        // null, and the cursor is closed in finally either way.
        if (word.equals(""))
            word = "A";
        Cursor cursor = database.query("DICTIONARY", null, "word = ?", new String[]{word}, null, null, null);
        try {
            if (!cursor.moveToFirst())
                throw new Error("It must not happen");
            return readWord(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps the cursor's current row without moving it, so callers must position the cursor first.
     */
    private WordEntry readWord(Cursor cursor) {
        String word = cursor.getString(cursor.getColumnIndex("word"));
        String meaning = cursor.getString(cursor.getColumnIndex("meaning"));
        String nepaliMeaning = cursor.getString(cursor.getColumnIndex("nepali_meaning"));
        String wordType = cursor.getString(cursor.getColumnIndex("word_type"));
        String syn = cursor.getString(cursor.getColumnIndex("syn"));
        String ant = cursor.getString(cursor.getColumnIndex("ant"));
        String pron = cursor.getString(cursor.getColumnIndex("pron"));
        return new WordEntry(word, meaning, nepaliMeaning, syn, ant, pron, wordType);
    }

    public String getRandomWord() {
        Random rnd = new Random();
        while (true) {
            // Draws 1 to wordCount, the highest id. Ids with no row are drawn again until one
            // matches.
            int random = rnd.nextInt(wordCount) + 1;
            Cursor cursor = database.query("DICTIONARY", null, "_id = ?", new String[]{String.valueOf(random)}, null, null, null);
            if (cursor.moveToFirst()) {
                String word = cursor.getString(cursor.getColumnIndex("word"));
                cursor.close();
                return word;
            }
            cursor.close();
        }
    }

    /**
     * Steps _id by one, skipping ids with no row. Returns the given word on reaching id 0 or
     * passing wordCount, and null when the word has no row. From id 5, previous tries 4, then 3 if
     * 4 is missing.
     */
    public String getAdjacentWord(String word, boolean previous) {
        String targetWord = null;
        Cursor cursor = database.query("DICTIONARY", null, "word = ?", new String[]{word}, null, null, null);

        if (cursor.moveToFirst()) {
            int id;
            // Starts from the word's own _id. Each loop step moves one id and queries again,
            // closing the previous cursor first so only one stays open.
            id = cursor.getInt(cursor.getColumnIndex("_id"));
            while (true) {

                if (previous) {
                    id--;
                    if (id <= 0) {
                        cursor.close();
                        return word;
                    }
                } else {
                    id++;
                    if (id > wordCount) {
                        cursor.close();
                        return word;
                    }
                }
                cursor.close();
                cursor = database.query("DICTIONARY", null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null, String.valueOf(1));
                if (cursor.moveToFirst()) {
                    targetWord = cursor.getString(cursor.getColumnIndex("word"));
                    break;
                }

            }

        }
        cursor.close();

        return targetWord;
    }

    /**
     * Sorts by _id descending and takes one row to get the largest id: with ids 1, 2 and 4 this
     * returns 4, not 3. An empty table throws Error, so construction fails.
     */
    private int countWords() {
        String rawQuery = "SELECT * FROM DICTIONARY ORDER BY _id DESC LIMIT 1";
        Cursor cursor = database.rawQuery(rawQuery, null);
        try {
            if (!cursor.moveToFirst())
                throw new Error("Something is not right");
            return cursor.getInt(cursor.getColumnIndex("_id"));
        } finally {
            cursor.close();
        }
    }

    public ArrayList<WordEntry> searchPrefix(String prefix) {
        // Finds only the first row whose word starts with prefix. That row's _id anchors a page of
        // following rows read by loadWordsFrom.
        Cursor tempCursor = database.query("DICTIONARY", null, "word LIKE ?", new String[]{prefix + "%"}, null, null, null, String.valueOf(1));
        if (tempCursor.moveToFirst()) {
            if (prefixCursor != null) prefixCursor.close();
            prefixCursor = tempCursor;
        } else {
            // No match: the previous prefix cursor is reused, so the list stays at the last
            // matched position instead of emptying. The cached cursor is not closed here.
            tempCursor.close();
            tempCursor = prefixCursor;
        }

        return loadWordsFrom(tempCursor, false);
    }

    public ArrayList<WordEntry> getWordsAfterExact(String word) {
        // The exact match's _id anchors the page, and excludeThis leaves that word out, so the
        // list starts with the row after it.
        Cursor cursor = database.query("DICTIONARY", null, "word = ?", new String[]{word}, null, null, null, String.valueOf(1));
        cursor.moveToFirst();
        ArrayList<WordEntry> list = loadWordsFrom(cursor, true);
        cursor.close();
        return list;
    }

    /**
     * Reads _id from the cursor's current row, then queries up to 50 rows from that id onward: >=
     * includes the anchor and > skips it. For anchor id 120 with excludeThis, rows start at 121.
     * Rows whose word is null are dropped, so the list may hold fewer than 50.
     */
    private ArrayList<WordEntry> loadWordsFrom(Cursor cursor, boolean excludeThis) {
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        Cursor nextCursor;
        if (excludeThis)
            nextCursor = database.query("DICTIONARY", null, "_id > ?", new String[]{String.valueOf(id)}, null, null, null, String.valueOf(50));
        else
            nextCursor = database.query("DICTIONARY", null, "_id >= ?", new String[]{String.valueOf(id)}, null, null, null, String.valueOf(50));
        ArrayList<WordEntry> list = new ArrayList<>();
        if (nextCursor.moveToFirst())
            do {
                WordEntry word = readWord(nextCursor);
                if (word.word != null)
                    list.add(word);
            }
            while (nextCursor.moveToNext());
        nextCursor.close();
        return list;
    }

    public ArrayList<WordEntry> searchNepali(String word) {
        // Matches nepali_meaning that starts with the text, or has it right after ", " at the
        // start of a later comma-separated item. Results are sorted by nepali_meaning, at most 20
        // rows.
        Cursor cursor = database.query("DICTIONARY", null, "nepali_meaning LIKE ? or nepali_meaning LIKE ?",
                new String[]{word + "%", "%, " + word + "%"}, null, null, "nepali_meaning ASC", String.valueOf(20));
        ArrayList<WordEntry> list = new ArrayList<>();
        Cursor result;
        if (cursor.moveToFirst()) {
            if (nepaliCursor != null) nepaliCursor.close();
            nepaliCursor = cursor;
            result = cursor;
        } else {
            // No rows: the search falls back to the cached cursor from the last search that had
            // rows.
            cursor.close();
            result = nepaliCursor;
        }


        WordEntry details = null;
        do {


            // A reused cached cursor sits past its last row from its previous loop, so reading it
            // throws. The catch then runs a narrower query for the comma form only (up to 10 rows,
            // unsorted), and the loop carries on over that cursor.
            try {
                details = readNepaliResult(result);
            } catch (Exception e) {
                details = null;
                result = database.query("DICTIONARY", null, "nepali_meaning LIKE ?", new String[]{"%, " + word + "%"},
                        null, null, null, String.valueOf(10));
                if (result.moveToFirst()) {
                    details = readNepaliResult(result);
                }
            }
            if (details != null)
                list.add(details);
        }
        while (result.moveToNext());
        // Closes a fresh or fallback cursor but never the cached one, which the next search may
        // need.
        if (result != nepaliCursor) result.close();
        return list;
    }

    /**
     * Builds a reversed entry: the Nepali text goes into word and the dictionary word into
     * meaning.
     */
    private WordEntry readNepaliResult(Cursor result) {
        String nepaliWord = result.getString(result.getColumnIndex("nepali_meaning"));
        String word = result.getString(result.getColumnIndex("word"));
        return new WordEntry(nepaliWord, word);
    }

    public QuizQuestion getQuizQuestion() {
        Random rnd = new Random();

        while (true) {

            // The question id is drawn from 0 to 19999 and distractor ids from 0 to 1999, retrying
            // until a row exists. Rows with no word and words containing "-" are skipped.
            int random = rnd.nextInt(20000);
            Cursor cursor = database.query("DICTIONARY", null, "_id = ?", new String[]{String.valueOf(random)}, null, null, null);
            if (cursor.moveToFirst()) {
                String word = cursor.getString(cursor.getColumnIndex("word"));
                if (word != null && !word.contains("-")) {
                    // Stack order is three distractors, then the correct meaning pushed last, so
                    // the answer is the top element.
                    Stack<String> options = new Stack<>();
                    // Read before the distractor loop, because the first retry closes this cursor.
                    String actualNepali = cursor.getString(cursor.getColumnIndex("nepali_meaning"));
                    for (int i = 0; i < 3; i++) {
                        while (true) {
                            random = rnd.nextInt(2000);
                            cursor.close();
                            cursor = database.query("DICTIONARY", null, "_id = ?", new String[]{String.valueOf(random)}, null, null, null);
                            if (cursor.moveToFirst()) {
                                options.add(cursor.getString(cursor.getColumnIndex("nepali_meaning")));
                                break;
                            }

                        }
                    }
                    options.push(actualNepali);

                    cursor.close();
                    return new QuizQuestion(word, options);
                }
            }
            // Reached when the id has no row, or the word is null or contains "-". The loop then
            // draws again.
            cursor.close();

        }
    }
}
