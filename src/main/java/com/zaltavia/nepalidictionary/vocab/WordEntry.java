/*
 * Plain word-and-meaning pair, one per lesson row shown by WordsAdapter.
 */
package com.zaltavia.nepalidictionary.vocab;

public class WordEntry {
    public String word;
    public String meaning;

    public WordEntry(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }
}
