/*
 * Callbacks the presenter uses to push an entry's parts to the screen, open another word and
 * record history.
 */
package com.zaltavia.nepalidictionary.word;

import android.text.SpannableStringBuilder;

public interface WordView {
    void showWord(String word);
    void showEnglishMeaning(String meaning);
    void showNepaliWord(String nepaliWord);
    void openWord(String word);
    void showPronunciation(String pronunciation);
    void showNepaliPronunciation(String pronunciation);
    void showSynonyms(String synonyms);
    void showAntonyms(String antonyms);
    void pushHistory(String word);
    void setFavoriteIcon(int resId);
    void showEnglishMeaningSpans(SpannableStringBuilder spannableMeaning);
}
