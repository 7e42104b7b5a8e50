/*
 * Shows a single dictionary entry and lets the user move between entries, as a Conductor
 * controller that acts as the WordView for a WordPresenter. The layout is inflated and bound in
 * onCreateView. Each onAttach builds a fresh presenter, wires the listeners, loads currentWord,
 * and then adjusts the toolbar and navigation buttons for the section passed in the "category"
 * argument. Every navigation path sets currentWord and calls reloadWord; the presenter then calls
 * back into the show* methods. The history stack, fed by button navigation and by the presenter,
 * lets the back-word button step back through earlier entries.
 */
package com.zaltavia.nepalidictionary.word;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.MainApplication;
import com.zaltavia.nepalidictionary.activities.DictionaryMainActivity;
import com.zaltavia.nepalidictionary.data.Sections;
import com.zaltavia.nepalidictionary.callbacks.WordSelectListener;

import java.util.Stack;

public class WordController extends Controller implements View.OnClickListener, WordView {

    private WordPresenter presenter;
    private String currentWord;
    /**
     * LIFO of previously shown words; popped by the prevWord button and pushed both by onClick and
     * by the presenter through pushHistory.
     */
    private Stack<String> history = new Stack<>();
    private WordSelectListener host;
    /**
     * Section this entry was opened from; it decides which adjacent-word source onClick uses and
     * which nav buttons onAttach shows.
     */
    private Sections.Section category;
    /**
     * Set in onCreateView from the app name.
     */
    private boolean isBanglaApp = false;
    /**
     * Kept so onAttach can read "category" after construction.
     */
    private Bundle arguments;
    TextView wordView, englishView, synonymsView, pronunciationView, nepaliPronunciationView;
    TextView nepaliView, antonymsView, synonymTitleView, antonymTitleView;
    ImageButton speechButton, loveButton, nextWordButton, previousWordButton;
    Button randomWordButton, prevWordButton;
    ScrollView scrollView;

    /**
     * Reads the starting word from the "FragemntWord" key; with no Bundle at all it falls back to
     * "A".
     */
    public WordController(Bundle args){
        super(args);
        // Without this, Conductor would not call onPrepareOptionsMenu for this controller.
        setHasOptionsMenu(true);
        arguments = args;
        if(args != null) currentWord = args.getString("FragemntWord");
        else currentWord = "A";
    }

    /**
     * Only looks up views; listeners are attached later in setupListeners, once the presenter
     * exists.
     */
    private void bindViews(View view){
        wordView = view.findViewById(R.id.fragment_text_view_word);
        englishView = view.findViewById(R.id.fragment_text_view_english);
        nepaliPronunciationView = view.findViewById(R.id.fragment_text_view_nepali_pronounciation);
        pronunciationView = view.findViewById(R.id.fragment_text_view_pronounciation);
        synonymsView = view.findViewById(R.id.fragment_text_view_synonyms);

        speechButton = view.findViewById(R.id.speech_button);
        prevWordButton = view.findViewById(R.id.prevWord);
        loveButton = view.findViewById(R.id.fragment_love);
        nextWordButton = view.findViewById(R.id.next_word);
        previousWordButton = view.findViewById(R.id.previous_word);
        randomWordButton = view.findViewById(R.id.randomWord);
        nepaliView = view.findViewById(R.id.fragment_text_view_nepali);
        antonymsView = view.findViewById(R.id.fragment_text_view_antonyms);
        antonymTitleView = view.findViewById(R.id.fragment_text_view_antonym_title);
        synonymTitleView = view.findViewById(R.id.fragment_text_view_synonym_title);

        scrollView = view.findViewById(R.id.fragment_scroll_view);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_single_word, container, false);
        bindViews(view);

        try {
            // Any failure reading the resource leaves the flag false rather than aborting view
            // creation.
            isBanglaApp = getResources().getString(R.string.app_name).startsWith("Bangla");
        }
        catch (Exception e) {
            isBanglaApp = false;
        }
        return view;
    }
    /**
     * This must run after presenter is created in onAttach, because every listener and reloadWord call
     * into it.
     */
    private void setupListeners(){
        prepareViews();

        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter keeps the favorite flag for the word it last loaded, which is
                // currentWord after any reloadWord.
                presenter.toggleFavorite(currentWord);
            }
        });

        speechButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH drops any speech still pending, so repeated taps restart the word
                // instead of queueing it.
                MainApplication.tts.speak(currentWord, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        nextWordButton.setOnClickListener(this);
        previousWordButton.setOnClickListener(this);
        randomWordButton.setOnClickListener(this);
        prevWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stack.pop throws EmptyStackException on an empty stack, so with no history the
                // button does nothing.
                if(history.size() >= 1) {
                    currentWord = history.pop();
                    reloadWord();
                }
            }
        });

        // Initial load of the entry. It runs before onAttach reads category from the arguments.
        reloadWord();
        nepaliView.setClickable(true);
        nepaliView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever text the view currently shows, i.e. the meaning last set by
                // showNepaliWord.
                presenter.copyWord(nepaliView.getText().toString());
            }
        });
    }

    private void prepareViews(){
    }

    @Override
    public void onClick(View view){
        // Pushed before currentWord changes, so the back-word button returns to the word shown
        // before this tap.
        history.push(currentWord);
        switch(view.getId()){
            case R.id.next_word:
                // Saved and history sections step through their own lists; any other section,
                // including a null category, steps through the full dictionary.
                if(category == Sections.Section.SAVED_WORDS) {
                    currentWord = presenter.adjacentSavedWord(currentWord, false);
                }
                else if(category == Sections.Section.HISTORY) {
                    currentWord = presenter.adjacentHistoryWord(currentWord, false);
                }
                else currentWord = presenter.adjacentWord(currentWord, false);
                break;
            // Same three sources as next, but with backward set to true.
            case R.id.previous_word:
                if(category == Sections.Section.SAVED_WORDS) {
                    currentWord = presenter.adjacentSavedWord(currentWord, true);
                }
                else if(category == Sections.Section.HISTORY) {
                    currentWord = presenter.adjacentHistoryWord(currentWord, true);
                }
                else currentWord = presenter.adjacentWord(currentWord, true);
                break;
            case R.id.randomWord:
                currentWord = presenter.randomWord();
                break;
        }
        reloadWord();
    }

    /**
     * Single entry point for showing currentWord; the presenter pushes the result back through the
     * WordView callbacks.
     */
    public void reloadWord() {
        // Static counter on the activity, bumped once per load whatever the trigger.
        DictionaryMainActivity.clickCount++;

        presenter.loadWord(currentWord);
        // Puts each new entry at the top instead of keeping the old scroll offset.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void showWord(String word){
        wordView.setText(word);
    }
    @Override
    public void showNepaliWord(String nepaliWord){
        nepaliView.setText(nepaliWord);
    }
    @Override
    public void showEnglishMeaning(String meaning){
        // Plain HTML rendering; links here are not made clickable, unlike showEnglishMeaningSpans.
        englishView.setText(Html.fromHtml(meaning));
    }
    @Override
    public void showEnglishMeaningSpans(SpannableStringBuilder spannableMeaning){
        englishView.setText(spannableMeaning);
        // The ClickableSpans the presenter adds only react to taps when this movement method is
        // set.
        englishView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public void pushHistory(String word){
        // Called by the presenter when it shows an inflected form, so the back-word button can
        // return to that word too.
        history.push(word);
    }
    @Override
    public void setFavoriteIcon(int resId){
        loveButton.setImageResource(resId);
    }

    @Override
    public void openWord(String word){
        // Reached when a link inside the meaning is tapped; unlike onClick, it does not push the
        // previous word first.
        currentWord = word;
        reloadWord();
    }

    @Override
    public void showSynonyms(String synonyms){
        // INVISIBLE hides the title but keeps its space, so the layout does not shift between
        // entries.
        if(synonyms != null && !synonyms.equals(""))synonymTitleView.setVisibility(View.VISIBLE);
        else synonymTitleView.setVisibility(View.INVISIBLE);
        synonymsView.setText(synonyms);
    }
    @Override
    public void showAntonyms(String antonyms){
        if(antonyms != null && !antonyms.equals(""))antonymTitleView.setVisibility(View.VISIBLE);
        else antonymTitleView.setVisibility(View.INVISIBLE);
        antonymsView.setText(antonyms);
    }
    @Override
    public void showPronunciation(String pronunciation){
        if(pronunciation != null && !pronunciation.equals(""))pronunciationView.setVisibility(View.VISIBLE);
        else pronunciationView.setVisibility(View.INVISIBLE);
        // Wraps the value in slashes, e.g. "kat" shows as "/kat/".
        pronunciationView.setText("/"+pronunciation+"/");
    }

    @Override
    public void showNepaliPronunciation(String pronunciation){
        // GONE collapses the view's space entirely in no-IPA mode, while the else branch only
        // hides it.
        if(DictionaryMainActivity.noIpaMode) nepaliPronunciationView.setVisibility(View.GONE);
        else {
            if (pronunciation != null && !pronunciation.equals(""))
                nepaliPronunciationView.setVisibility(View.VISIBLE);
            else nepaliPronunciationView.setVisibility(View.INVISIBLE);
            nepaliPronunciationView.setText("/" + pronunciation + "/");
        }
    }

    private void hideRandomWord(){
        randomWordButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies one visibility to all three navigation buttons together.
     */
    private void setNavVisibility(int value){
        randomWordButton.setVisibility(value);
        previousWordButton.setVisibility(value);
        nextWordButton.setVisibility(value);
    }

    @Override
    public void onAttach(View view){
        super.onAttach(view);
        try{
            // If the context is not a WordSelectListener, host stays null and the category setup
            // below is skipped.
            host = (WordSelectListener) view.getContext();
        }
        catch(ClassCastException e){
            e.printStackTrace();
        }
        // A new presenter is built each time onAttach runs. It has to exist before setupListeners, which
        // loads the first word through it.
        presenter = new WordPresenter(view.getContext(), this);
        setupListeners();

        // Both the arguments and a host are needed, since every case updates the host's toolbar.
        if(arguments != null && host!= null){
            category = (Sections.Section) arguments.getSerializable("category");
            // With no category the buttons keep their layout visibility and the host toolbar is
            // left unchanged.
            if(category == null) return;
            // Simple meaning shows all navigation; saved words and history keep next/previous but
            // hide random and back; words of the day hide all of them.
            switch(category){
                case SIMPLE_MEANING:
                    setNavVisibility(View.VISIBLE);
                    host.setToolbarTitle(R.string.title_activity_main);
                    host.setNavigationEnabled(true);
                    prevWordButton.setVisibility(View.VISIBLE);
                    break;
                case SAVED_WORDS:
                    host.setToolbarTitle(R.string.toolbar_title_saved_words);
                    host.setNavigationEnabled(false);
                    prevWordButton.setVisibility(View.INVISIBLE);
                    hideRandomWord();
                    break;
                case HISTORY:
                    host.setToolbarTitle(R.string.toolbar_title_history);
                    host.setNavigationEnabled(false);
                    prevWordButton.setVisibility(View.INVISIBLE);
                    hideRandomWord();
                    break;
                case WORDS_OF_THE_DAY:
                    host.setToolbarTitle(R.string.title_words_of_the_day);
                    host.setNavigationEnabled(false);
                    prevWordButton.setVisibility(View.INVISIBLE);
                    setNavVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        // Hides the language switch on this screen and makes sure the main dictionary entry is
        // shown.
        menu.findItem(R.id.menu_change_language).setVisible(false);
        menu.findItem(R.id.menu_main_dictionary).setVisible(true);
    }

    @Override
    protected void onActivityResumed(Activity activity){
        super.onActivityResumed(activity);
    }
}
