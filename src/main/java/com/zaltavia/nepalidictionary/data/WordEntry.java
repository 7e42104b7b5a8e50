/*
 * Holds one dictionary result as public string fields. The two-argument form sets only word and
 * meaning. The five-argument form adds synonyms, antonyms and pronunciation, and the
 * seven-argument form builds on it and also sets nepaliMeaning and wordType. Fields not given stay
 * null.
 */
package com.zaltavia.nepalidictionary.data;

public class WordEntry {

    public String word, meaning, synonyms, antonyms, pronunciation;
    public String wordType;
    public String nepaliMeaning;

    public WordEntry(String word, String meaning, String synonyms, String antonyms, String pronunciation) {
        this.word = word;
        this.meaning = meaning;
        this.synonyms = synonyms;
        this.antonyms = antonyms;
        this.pronunciation = pronunciation;
    }

    public WordEntry(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }

    public WordEntry(String word, String nepaliMeaning, String meaning, String synonyms, String antonyms, String pronunciation, String wordType) {
        this(word, meaning, synonyms, antonyms, pronunciation);
        this.nepaliMeaning = nepaliMeaning;
        this.wordType = wordType;
    }

}
