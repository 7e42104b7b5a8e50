/*
 * Wraps HistoryDatabase, so callers build one object from a Context and reach history storage
 * through it. Each method forwards its arguments unchanged and returns the database's result.
 */
package com.zaltavia.nepalidictionary.history;

import android.content.Context;

import com.zaltavia.nepalidictionary.data.WordEntry;

import java.util.ArrayList;

public class HistoryManager {
    private HistoryDatabase database;

    public HistoryManager(Context context) {
        database = new HistoryDatabase(context);
    }

    public void insertWord(String word, String meaning) {
        database.insertWord(word, meaning);
    }

    public ArrayList<WordEntry> getAllWords() {
        return database.getAllWords();
    }

    /**
     * previous true picks the word sorting just before; the input word comes back when there is
     * none.
     */
    public String findAdjacentWord(String word, boolean previous) {
        return database.findAdjacentWord(word, previous);
    }

    public void clearAll() {
        database.clearAll();
    }

    public void deleteWord(String word) {
        database.deleteWord(word);
    }
}
