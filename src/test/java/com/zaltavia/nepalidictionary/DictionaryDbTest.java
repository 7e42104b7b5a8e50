/*
 * Queries the shipped dictionary database directly: the neighbours of a word, random draws, Nepali
 * prefix search and quiz questions. The quiz test also rewrites rows in the database file to check
 * that rows with no word are never asked.
 */
package com.zaltavia.nepalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.nepalidictionary.data.DictionaryDb;
import com.zaltavia.nepalidictionary.data.WordEntry;
import com.zaltavia.nepalidictionary.quiz.QuizQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDbTest {
    private final DictionaryDb db = new DictionaryDb(RuntimeEnvironment.getApplication());

    @Test
    public void adjacentWordsSkipMissingIdsAndStopAtTheEnds() {
        // "bread" to "brother" crosses a missing id. The first and last words return themselves,
        // and a word absent from the table gives null.
        assertEquals("brother", db.getAdjacentWord("bread", false));
        assertEquals("bread", db.getAdjacentWord("brother", true));
        assertEquals("A", db.getAdjacentWord("A", true));
        assertEquals("write", db.getAdjacentWord("write", false));
        assertNull(db.getAdjacentWord("zebra", false));
    }

    @Test
    public void randomWordsIncludeTheLastRow() {
        boolean last = false;
        // Draws until "write", the last row, comes up or 2000 tries pass. A draw range that stops
        // one row short fails here.
        for (int i = 0; i < 2000 && !last; i++) last = "write".equals(db.getRandomWord());
        assertTrue(last);
    }

    @Test
    public void nepaliSearchMatchesTheStartOrAnItemAfterAComma() {
        // "अ" matches at the start of a Nepali meaning or at an item after a comma. The first
        // result here is a start-of-text match.
        ArrayList<WordEntry> found = db.searchNepali("अ");
        assertEquals("अण्डा", found.get(0).word);
        assertEquals("egg", found.get(0).meaning);
        ArrayList<String> english = new ArrayList<>();
        for (WordEntry entry : found) english.add(entry.meaning);
        assertTrue(english.contains("fire"));
        assertTrue(english.contains("good"));
        assertFalse(english.contains("act"));
        // "कर" only occurs after the comma in the meaning of "about", so this checks the
        // after-comma rule alone.
        assertEquals("about", db.searchNepali("कर").get(0).meaning);
    }

    @Test
    public void quizQuestionsSkipHyphenatedWordsAndPutTheAnswerOnTop() {
        for (int i = 0; i < 40; i++) {
            QuizQuestion question = db.getQuizQuestion();
            assertFalse(question.getWord().contains("-"));
            assertEquals(4, question.getOptions().size());
            // peek reads the head of the options, which must be the right meaning of the asked
            // word.
            assertEquals(db.getWord(question.getWord()).meaning, question.getOptions().peek());
        }
        // Rows with no word are drawn again, not asked.
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath("dic.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues noWord = new ContentValues();
        noWord.putNull("word");
        // Nulls the word in every row that sorts before "c", including "A". Draws that land on
        // those rows must be retried rather than asked.
        file.update("DICTIONARY", noWord, "word < ?", new String[]{"c"});
        file.close();
        for (int i = 0; i < 20; i++) {
            assertFalse(db.getQuizQuestion().getWord().isEmpty());
        }
    }
}
