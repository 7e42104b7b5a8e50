package com.zaltavia.nepalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.data.DictionaryRepository;
import com.zaltavia.nepalidictionary.data.WordEntry;
import com.zaltavia.nepalidictionary.history.HistoryManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Drives the main screen as a user would: searching in English and in Nepali mode, paging the
 * list, opening the word screen and stepping through it, saving, copying and speaking a word, word
 * of the day, the rate dialog, and moving between screens with the drawer, the menu and the back
 * key. The assertions depend on the 78 words in the shipped dictionary.
 */
public class DictionaryMainActivityTest extends AppTestSupport {

    @Test
    public void launchListsFromAAndTypingAPrefixListsFromTheFirstMatch() {
        launch();
        assertEquals("Dictionary", title());
        // The first page holds 50 rows starting at the first word.
        assertEquals(50, list().getCount());
        assertEquals("A", row(0).word);
        assertEquals("एउटा, एक", row(0).meaning);

        // The list jumps to the first word with this prefix and keeps the following words in
        // order.
        type("bo");
        assertEquals("boat", row(0).word);
        assertEquals("body", row(1).word);
        assertEquals("book", row(2).word);

        // An unmatched query keeps the last match; an empty one starts from the first word.
        type("boz");
        assertEquals("boat", row(0).word);
        type("");
        assertEquals("A", row(0).word);
    }

    @Test
    public void searchFieldShowsAClearIconWhileItHoldsTextAndTappingItEmptiesIt() {
        launch();
        EditText search = view(R.id.edit_text_search);
        assertNull(search.getCompoundDrawables()[2]);
        type("bo");
        assertNotNull(search.getCompoundDrawables()[2]);

        // Releases a touch 2 pixels from the right edge, inside ClearableEditText's icon zone. The
        // emptied field then resets the list to the first word.
        search.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getWidth() - 2, 5, 0));
        idle();
        assertEquals("", search.getText().toString());
        assertNull(search.getCompoundDrawables()[2]);
        assertEquals("A", row(0).word);
    }

    @Test
    public void listRestingAtItsEndAppendsTheNextBatch() throws Exception {
        launch();
        assertEquals(50, list().getCount());
        String last = row(49).word;

        // Moves the last loaded row into view so the list counts as resting at its end.
        list().setSelection(49);
        idle();
        // reportScrollStateChange is called by reflection to send the scroll listener the
        // touch-then-idle states a real drag would. waitFor is needed because the next batch
        // arrives from background work.
        scrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list().getCount() > 50);

        // 78 words ship; the second batch starts right after the last word shown.
        assertEquals(78, list().getCount());
        assertEquals(last, row(49).word);
        // 78 words minus the 50 already shown leaves 28 appended rows, from row 50 through row 77.
        assertEquals("cold", row(50).word);
        assertEquals("write", row(77).word);
    }

    private void scrollState(int state) {
        ReflectionHelpers.callInstanceMethod(list(), "reportScrollStateChange",
                ClassParameter.from(int.class, state));
        idle();
    }

    @Test
    public void nepaliModeTransliteratesTypingAndSearchesNepaliMeanings() {
        launch();
        // The language menu item switches to Nepali mode. The static flag behind it is reset by
        // the base class before each test.
        menuItem(R.id.menu_change_language);
        assertEquals(activity.getString(R.string.search_hint_nepali),
                this.<EditText>view(R.id.edit_text_search).getHint().toString());
        assertEquals(View.VISIBLE, visibility(R.id.toolbar_nepali_hint));
        assertTrue(row(0).word.startsWith("क"));

        type("kamal");
        // The hint view shows the transliteration of the typed Latin text, and the list starts at
        // the first Nepali word that begins with it.
        assertEquals("कमल", text(R.id.toolbar_nepali_hint));
        assertEquals("कमल", row(0).word);
        assertEquals("lotus", row(0).meaning);

        // Nothing starts with "क्": the list falls back to the first Nepali letter.
        type("k");
        assertEquals("क्", text(R.id.toolbar_nepali_hint));
        assertEquals("अण्डा", row(0).word);

        // An item after a comma matches too: "बारेमा, करिब" for "kari".
        type("kari");
        assertEquals("about", row(0).meaning);

        type("kamal");
        // In Nepali mode the word screen's headword is the English word, so tapping "कमल" shows
        // "lotus".
        tapRow(0);
        assertEquals("lotus", text(R.id.fragment_text_view_word));

        activity.onBackPressed();
        idle();
        // Toggling again hides the hint and returns the list to the English start.
        menuItem(R.id.menu_change_language);
        assertEquals(View.GONE, visibility(R.id.toolbar_nepali_hint));
        assertEquals("A", row(0).word);
    }

    @Test
    public void tappingARowOpensTheWordScreen() {
        launch();
        // Row 1 is "able". Its screen fills the English meaning, Nepali meaning, synonyms,
        // antonyms, the IPA and its Devanagari form, each pronunciation wrapped in slashes.
        tapRow(1);
        assertEquals("able", text(R.id.fragment_text_view_word));
        assertEquals("Dictionary", title());
        assertTrue(text(R.id.fragment_text_view_english).contains("having the power or skill"));
        assertEquals("सक्षम, योग्य", text(R.id.fragment_text_view_nepali));
        assertEquals("capable", text(R.id.fragment_text_view_synonyms));
        assertEquals(View.VISIBLE, visibility(R.id.fragment_text_view_synonym_title));
        assertEquals("unable", text(R.id.fragment_text_view_antonyms));
        assertEquals("/ˈeɪbl/", text(R.id.fragment_text_view_pronounciation));
        assertEquals("/एअब्ल्/", text(R.id.fragment_text_view_nepali_pronounciation));

        // "about" has neither synonyms nor antonyms: their titles hide.
        click(R.id.next_word);
        assertEquals("about", text(R.id.fragment_text_view_word));
        // Empty sections are made INVISIBLE, not GONE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, visibility(R.id.fragment_text_view_synonym_title));
        assertEquals(View.INVISIBLE, visibility(R.id.fragment_text_view_antonym_title));

        // Every word opened is written to history.
        ArrayList<WordEntry> history = new HistoryManager(activity).getAllWords();
        assertEquals("able", history.get(0).word);
        assertEquals("about", history.get(1).word);
    }

    @Test
    public void anInflectedFormLinksToItsBaseWord() {
        launch();
        type("apples");
        tapRow(0);
        assertEquals("apples", text(R.id.fragment_text_view_word));
        // trim allows for whitespace around the meaning text. The meaning carries a clickable span
        // that opens the base word.
        assertEquals("plural of apple", text(R.id.fragment_text_view_english).trim());

        TextView english = view(R.id.fragment_text_view_english);
        Spanned meaning = (Spanned) english.getText();
        // Invokes the span's onClick directly instead of locating the tap position within the
        // text.
        meaning.getSpans(0, meaning.length(), ClickableSpan.class)[0].onClick(english);
        idle();
        assertEquals("apple", text(R.id.fragment_text_view_word));
        assertEquals("स्याउ", text(R.id.fragment_text_view_nepali));
    }

    @Test
    public void navigationButtonsStepThroughTheDictionary() {
        launch();
        type("bread");
        tapRow(0);
        // id 46 is missing: next skips it.
        click(R.id.next_word);
        assertEquals("brother", text(R.id.fragment_text_view_word));
        click(R.id.previous_word);
        assertEquals("bread", text(R.id.fragment_text_view_word));

        // The prev-word button walks back through the words shown before.
        click(R.id.prevWord);
        assertEquals("brother", text(R.id.fragment_text_view_word));
        click(R.id.prevWord);
        assertEquals("bread", text(R.id.fragment_text_view_word));
        click(R.id.randomWord);
        assertFalse(text(R.id.fragment_text_view_word).isEmpty());

        // Next reaches the last word and stays there.
        type("went");
        tapRow(0);
        click(R.id.next_word);
        assertEquals("write", text(R.id.fragment_text_view_word));
        click(R.id.next_word);
        assertEquals("write", text(R.id.fragment_text_view_word));
    }

    @Test
    public void heartSavesAndRemovesTheWord() {
        launch();
        tapRow(1);
        ImageButton heart = view(R.id.fragment_love);
        // The heart's state is read through the resource id its drawable was created from.
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());

        click(R.id.fragment_love);
        assertEquals(R.drawable.ic_favorite_red_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The saved state is checked through a new repository, so the saved word must be in
        // storage, not just in the screen's state.
        assertTrue(new DictionaryRepository(activity).isSaved("able"));

        click(R.id.fragment_love);
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(new DictionaryRepository(activity).isSaved("able"));
    }

    @Test
    public void tappingTheNepaliMeaningCopiesIt() {
        launch();
        tapRow(1);
        click(R.id.fragment_text_view_nepali);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("सक्षम, योग्य", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakerButtonSpeaksTheWordInUkEnglish() throws Exception {
        launch();
        // Robolectric's engine never reports that it is ready; a device's engine would.
        shadowOf(MainApplication.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> Locale.UK.equals(shadowOf(MainApplication.tts).getCurrentLanguage()));
        tapRow(1);
        click(R.id.speech_button);
        assertEquals("able", shadowOf(MainApplication.tts).getLastSpokenText());
    }

    @Test
    public void wordOfTheDayOpensOneWordWithoutNavigation() throws Exception {
        launch();
        drawerItem(R.id.nav_words_of_the_day);
        // The word screen only appears after the word of the day has been fetched, so the test
        // waits for its view.
        waitFor(() -> activity.findViewById(R.id.fragment_text_view_word) != null);
        assertEquals("Word of the Day", title());
        String word = text(R.id.fragment_text_view_word);
        // The shown word must match the one stored under "WOTD".
        assertEquals(word, PreferenceManager.getDefaultSharedPreferences(activity).getString("WOTD", null));
        // All four navigation buttons are hidden and the search field is GONE, since this screen
        // shows a single word.
        assertEquals(View.INVISIBLE, visibility(R.id.next_word));
        assertEquals(View.INVISIBLE, visibility(R.id.previous_word));
        assertEquals(View.INVISIBLE, visibility(R.id.randomWord));
        assertEquals(View.INVISIBLE, visibility(R.id.prevWord));
        assertEquals(View.GONE, visibility(R.id.edit_text_search));
    }

    @Test
    public void rateDialogOnTheEleventhLaunchOpensTheStore() {
        // A stored count of 10 makes this launch the eleventh, the first that shows the dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("REVIEW", Context.MODE_PRIVATE).edit().putInt("KEY", 10).commit();
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the store page for the package named in the URI and sets
        // NEVER_ASK_AGAIN.
        assertEquals("market://details?id=com.zaltavia.bangladictionary", store.getDataString());
        assertTrue(activity.getSharedPreferences("REVIEW", Context.MODE_PRIVATE).getBoolean("NEVER_ASK_AGAIN", false));
    }

    @Test
    public void dictionaryItemAndBackKeyMoveBetweenScreens() {
        launch();
        drawerItem(R.id.nav_history);
        // Screens other than the dictionary remove the search field.
        assertEquals("History", title());
        assertEquals(View.GONE, visibility(R.id.edit_text_search));

        // The menu item returns to the dictionary from its first word.
        menuItem(R.id.menu_main_dictionary);
        assertEquals("Dictionary", title());
        assertEquals(View.VISIBLE, visibility(R.id.edit_text_search));
        assertEquals("A", row(0).word);

        DrawerLayout drawer = view(R.id.drawer_layout);
        // Opened without animation so the drawer counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        idle();
        // Back only closes the open drawer; its closing slide needs drawing, so it ends here.
        assertEquals("Dictionary", title());
        drawer.closeDrawer(GravityCompat.START, false);
        // With the drawer closed, back returns to the History screen, not out of the app.
        activity.onBackPressed();
        idle();
        assertEquals("History", title());
        assertFalse(activity.isFinishing());
    }
}
