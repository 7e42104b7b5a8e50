/*
 * Covers the saved-words and history screens, which share one RecyclerView layout. Tapping a row
 * opens the word screen, where next and previous stay within that list. A swipe deletes one row,
 * and the clear dialog deletes all rows once confirmed. The stores are also called directly to
 * check their neighbour lookup and how history replaces a repeated word.
 */
package com.zaltavia.nepalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.data.DictionaryRepository;
import com.zaltavia.nepalidictionary.data.SavedWordsDbHelper;
import com.zaltavia.nepalidictionary.data.WordEntry;
import com.zaltavia.nepalidictionary.history.HistoryDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class SavedWordsAndHistoryTest extends AppTestSupport {

    private RecyclerView rows() {
        // Both screens use this same list id.
        return view(R.id.fav_words_list);
    }

    private void tapListRow(int position) {
        rows().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void swipeAway(int position) {
        // The ItemTouchHelper is taken as the list's first item decoration. Its callback is read
        // by reflection and onSwiped is called directly, skipping the drag gesture.
        ItemTouchHelper helper = (ItemTouchHelper) rows().getItemDecorationAt(0);
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        callback.onSwiped(rows().findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        idle();
    }

    private void answerClearDialog(int button) {
        menuItem(R.id.menu_clear_history);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView question = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // Checks the dialog title before answering, so the test is answering the clear prompt.
        assertEquals("Clear All?", question.getText().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    private void openWord(String word) {
        // Opening a word writes it to history. Back then returns to the list screen.
        type(word);
        tapRow(0);
        activity.onBackPressed();
        idle();
    }

    @Test
    public void savedWordsListOpensStepsSwipesAndClears() {
        SavedWordsDbHelper saved = new SavedWordsDbHelper(RuntimeEnvironment.getApplication());
        DictionaryRepository dictionary = new DictionaryRepository(RuntimeEnvironment.getApplication());
        // Saved as cat, able, bad, but listed as able, bad: the rows are not in save order.
        for (String word : new String[]{"cat", "able", "bad"}) {
            saved.saveWord(word, dictionary.getWordDetails(word));
        }
        launch();
        drawerItem(R.id.nav_fav_words_list);
        assertEquals("Saved Words", title());
        assertEquals(3, rows().getAdapter().getItemCount());
        assertEquals("able", rowText(rows(), 0, R.id.fav_word));
        assertEquals("सक्षम, योग्य", rowText(rows(), 0, R.id.fav_words_meaning));
        assertEquals(View.INVISIBLE, visibility(R.id.saved_word_is_empty));

        // Next and previous step through the saved words only, staying put at the ends.
        tapListRow(1);
        assertEquals("bad", text(R.id.fragment_text_view_word));
        assertEquals("Saved Words", title());
        click(R.id.next_word);
        assertEquals("cat", text(R.id.fragment_text_view_word));
        click(R.id.next_word);
        assertEquals("cat", text(R.id.fragment_text_view_word));
        click(R.id.previous_word);
        // Three previous steps from "cat" pass "bad", reach "able" and stay there.
        click(R.id.previous_word);
        click(R.id.previous_word);
        assertEquals("able", text(R.id.fragment_text_view_word));
        activity.onBackPressed();
        idle();

        // Swiping the first row away deletes "able" from the store, so "bad" becomes first.
        swipeAway(0);
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals(2, saved.getAllSaved().size());
        assertEquals("bad", saved.getAllSaved().get(0).word);

        // Cancel leaves both rows. Confirm empties the store and shows the empty-state text.
        answerClearDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, rows().getAdapter().getItemCount());
        answerClearDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows().getAdapter().getItemCount());
        assertTrue(saved.getAllSaved().isEmpty());
        assertEquals(View.VISIBLE, visibility(R.id.saved_word_is_empty));
        assertEquals("No saved words yet", text(R.id.saved_word_is_empty));
    }

    @Test
    public void historyListsEachOpenedWordOnceAndOpensStepsSwipesAndClears() {
        launch();
        // "cat" opened twice still gives one history row. The reopened word moves after "able", so
        // "able" is listed first.
        openWord("cat");
        openWord("able");
        openWord("cat");
        drawerItem(R.id.nav_history);
        assertEquals("History", title());
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals("able", rowText(rows(), 0, R.id.fav_word));
        assertEquals("cat", rowText(rows(), 1, R.id.fav_word));
        // The row shows the stored Nepali meaning of "cat".
        assertEquals("बिरालो", rowText(rows(), 1, R.id.fav_words_meaning));

        // Row 1 is "cat". previous reaches "able" and stops there, and next returns to "cat".
        tapListRow(1);
        assertEquals("History", title());
        click(R.id.previous_word);
        assertEquals("able", text(R.id.fragment_text_view_word));
        click(R.id.previous_word);
        assertEquals("able", text(R.id.fragment_text_view_word));
        click(R.id.next_word);
        assertEquals("cat", text(R.id.fragment_text_view_word));
        activity.onBackPressed();
        idle();

        // Swiping row 0 deletes "able", leaving "cat" as the only stored word.
        swipeAway(0);
        assertEquals(1, rows().getAdapter().getItemCount());
        assertEquals("cat", new HistoryDatabase(activity).getAllWords().get(0).word);

        answerClearDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows().getAdapter().getItemCount());
        assertTrue(new HistoryDatabase(activity).getAllWords().isEmpty());
        // The empty-state view is shared, so its text names history here.
        assertEquals("No history yet", text(R.id.saved_word_is_empty));
        assertEquals(View.VISIBLE, visibility(R.id.saved_word_is_empty));
    }

    @Test
    public void storesFindNeighboursOfUnstoredWordsAndHistoryReplacesRows() {
        SavedWordsDbHelper saved = new SavedWordsDbHelper(RuntimeEnvironment.getApplication());
        HistoryDatabase history = new HistoryDatabase(RuntimeEnvironment.getApplication());
        // Both stores hold "able" and "cat" with a placeholder meaning.
        for (String word : new String[]{"able", "cat"}) {
            saved.saveWord(word, new WordEntry(word, "x"));
            history.insertWord(word, "x");
        }
        // For a word not in the store, next gives the first stored word after it and previous the
        // last before it.
        assertEquals("cat", saved.getAdjacentWord("bad", false));
        assertEquals("able", saved.getAdjacentWord("bad", true));
        // Past either end, both stores return the word itself.
        assertEquals("zoo", saved.getAdjacentWord("zoo", false));
        assertEquals("cat", history.findAdjacentWord("bad", false));
        assertEquals("able", history.findAdjacentWord("bad", true));
        assertEquals("aardvark", history.findAdjacentWord("aardvark", true));

        // Inserting a stored word again keeps the row count at 2. It moves that word to the end
        // and replaces its meaning.
        history.insertWord("able", "सक्षम");
        assertEquals(2, history.getAllWords().size());
        assertEquals("able", history.getAllWords().get(1).word);
        assertEquals("सक्षम", history.getAllWords().get(1).meaning);
    }
}
