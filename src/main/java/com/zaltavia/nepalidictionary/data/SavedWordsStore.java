/*
 * Wraps SavedWordsDbHelper for the saved-words screen. Reading all saved words in word order,
 * stepping to a neighbouring saved word, clearing the table and removing one word each forward
 * directly to the helper.
 */
package com.zaltavia.nepalidictionary.data;

import android.content.Context;

import java.util.ArrayList;

public class SavedWordsStore {
    private SavedWordsDbHelper database;

    public SavedWordsStore(Context context) {
        database = new SavedWordsDbHelper(context);
    }

    public ArrayList<WordEntry> getSavedWords() {
        return database.getAllSaved();
    }

    public String getAdjacentWord(String word, boolean isPreviousAdjacent) {
        return database.getAdjacentWord(word, isPreviousAdjacent);
    }


    public void clearSaved() {
        database.clearAll();
    }

    public void removeSaved(String word) {
        database.removeSaved(word);
    }
}
