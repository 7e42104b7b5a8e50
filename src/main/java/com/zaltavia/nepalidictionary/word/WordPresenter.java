/*
 * Loads one dictionary entry and pushes its parts to a WordView, also keeping the favorite state
 * and history in step. loadWord fetches the entry and renders it: inflected entries become a
 * single tappable link to the base word, and other entries show their HTML meaning. Each load is
 * recorded in the history store, and the favorite flag is refreshed from the saved-words
 * repository. Link taps go back to the view's openWord, so the controller and presenter call into
 * each other.
 */
package com.zaltavia.nepalidictionary.word;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.history.HistoryManager;
import com.zaltavia.nepalidictionary.data.DictionaryRepository;
import com.zaltavia.nepalidictionary.data.QuizDbHelper;
import com.zaltavia.nepalidictionary.data.SavedWordsStore;
import com.zaltavia.nepalidictionary.data.WordEntry;

public class WordPresenter {
    private WordView view;
    private HistoryManager historyStore;
    private DictionaryRepository wordRepository;
    private Context context;
    private SavedWordsStore savedWordsRepository;
    /**
     * Last entry returned by loadWord; addFavorite saves this object, so it must match the word
     * being saved.
     */
    private WordEntry wordData;
    private QuizDbHelper database;
    /**
     * Mirrors the saved state of the last loaded word; reset from the repository on each load.
     */
    private boolean isFavorite = false;

    public WordPresenter(Context context, WordView view){
        this.context = context;
        this.view = view;
        // History and quiz helpers are built here, while the dictionary and saved-words
        // repositories are built lazily on the first loadWord.
        this.historyStore = new HistoryManager(this.context);
        this.database = new QuizDbHelper(context);
    }

    /**
     * Swaps a URLSpan for a ClickableSpan over the same range and flags whose href is treated as a
     * headword to open in this view.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                WordPresenter.this.view.openWord(span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // Removing the URLSpan stops the default link handling from acting on the href.
        strBuilder.removeSpan(span);
    }

    private void showHtmlMeaning(String meaning){
        CharSequence sequence = Html.fromHtml(meaning);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // The spans are collected into an array before any are replaced, so swapping them in the
        // loop does not disturb the iteration.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        view.showEnglishMeaningSpans(strBuilder);
    }

    /**
     * Always returns true; the inflected base word is also pushed onto the view's history.
     */
    private boolean showInflectedForm(String word, String type){
        String inflectedHtml = buildInflectionHtml(word, type);
        showHtmlMeaning(inflectedHtml);
        view.pushHistory(word);
        return true;
    }

    private String buildInflectionHtml(String word, String type){
        String inflectionType = "";
        if(type.equals("pl"))
            inflectionType = "plural";
        else if(type.equals("v2"))
            inflectionType = "v2";
        else if(type.equals("v3"))
            inflectionType = "v3";
        else if(type.equals("v4"))
            inflectionType = "v4";

        // For word "go" and type "v2" this yields "<h3>v2 of <a href = "go">…go…</h3>"; an unknown
        // type leaves the prefix empty, giving " of go".
        return "<h3>" + inflectionType + " of" + " <a href = \"" + word +"\"><font color = \"#000\"><strong>" + word + "</a></font></strong></h3>";
    }

    private void updateFavoriteIcon(){
        if(isFavorite)
            view.setFavoriteIcon(R.drawable.ic_favorite_red_24dp);
        else
            view.setFavoriteIcon(R.drawable.ic_favorite_black_24dp);
    }

    /**
     * The repository is updated first, then the in-memory flag flips and the icon follows it.
     */
    public void toggleFavorite(String currentWord){
        if(isFavorite) removeFavorite(currentWord);
        else addFavorite(currentWord);
        isFavorite = !isFavorite;
        updateFavoriteIcon();
    }

    public void copyWord(String word){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("word", word);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs a prior loadWord, which creates wordRepository and sets wordData.
     */
    public void addFavorite(String word){
        wordRepository.saveWord(word, wordData);
    }

    public String adjacentHistoryWord(String word, boolean backward){
        return historyStore.findAdjacentWord(word, backward);
    }

    public String adjacentSavedWord(String word, boolean backward){
        return savedWordsRepository.getAdjacentWord(word, backward);
    }

    public void removeFavorite(String word){
        wordRepository.deleteSaved(word);
    }

    public boolean isFavoriteWord(String word){return wordRepository.isSaved(word); }

    /**
     * Adjacent, random, favorite and saved-word lookups all rely on the repositories created here,
     * so this must run before any of them.
     */
    public void loadWord(String word){
        if(wordRepository == null) wordRepository = new DictionaryRepository(context);
        if(savedWordsRepository == null) savedWordsRepository = new SavedWordsStore(context);

        this.wordData = this.wordRepository.getWordDetails(word);
        this.view.showWord(wordData.word);

        String inflectionType = wordData.wordType;
        // A non-empty wordType marks an inflected entry; its nepaliMeaning is then used as the
        // base word in the link, not shown as a meaning.
        if(inflectionType != null && inflectionType.length() >= 1){
            showInflectedForm(wordData.nepaliMeaning, inflectionType);
        }else {
            view.showEnglishMeaning(wordData.nepaliMeaning);
        }
        view.showSynonyms(wordData.synonyms);
        view.showAntonyms(wordData.antonyms);

        this.view.showPronunciation(wordData.pronunciation);
        view.showNepaliPronunciation(toPronunciation(wordData.pronunciation));

        this.view.showNepaliWord(wordData.meaning);
        // Every load is recorded, including loads reached through next, previous, random or link
        // taps.
        historyStore.insertWord(word, wordData.meaning);

        isFavorite = isFavoriteWord(word);
        updateFavoriteIcon();
    }
    public String adjacentWord(String word, boolean backward){
        return wordRepository.getAdjacentWord(word, backward);
    }

    public String randomWord(){
        return wordRepository.getRandomWord();
    }

    /**
     * Null gives ""; multi-word input is transliterated word by word with a trailing space, e.g.
     * "a b" becomes T(a)+" "+T(b)+" ".
     */
    private String toPronunciation(String ipa){
         String devanagari="";
         if(ipa==null) return devanagari;
         if(ipa.contains(" ")) {
           for(String w:ipa.split(" "))
             devanagari=devanagari+com.zaltavia.IpaToDevanagari.transliterate(w)+" ";
          return devanagari;
        }
        // A single token ending in "*" gives "", so the view hides its pronunciation field.
        if(ipa.endsWith("*")) return "";
        return com.zaltavia.IpaToDevanagari.transliterate(ipa);
    }
}
