/*
 * Gives callers one object for dictionary lookups and saved words. Word details, random words and
 * adjacent words go to DictionaryDb, while saving, checking and deleting saved words go to
 * SavedWordsDbHelper. Both are built in the constructor, so creating it opens the dictionary
 * database and reads its highest id.
 */
package com.zaltavia.nepalidictionary.data;

import android.content.Context;

public class DictionaryRepository {

    private DictionaryDb dictionary;
    SavedWordsDbHelper savedWords;

    public DictionaryRepository(Context context) {
        dictionary = new DictionaryDb(context);
        savedWords = new SavedWordsDbHelper(context);
    }

    public WordEntry getWordDetails(String word) {
        return dictionary.getWord(word);
    }

    public String getRandomWord() {
        return dictionary.getRandomWord();
    }

    public String getAdjacentWord(String word, boolean isPreviousAdjacent) {
        return dictionary.getAdjacentWord(word, isPreviousAdjacent);
    }

    public void saveWord(String word, WordEntry details) {
        savedWords.saveWord(word, details);
    }

    public boolean isSaved(String word) {
        return savedWords.isSaved(word);
    }

    public void deleteSaved(String word) {
        savedWords.deleteSaved(word);
    }

}
