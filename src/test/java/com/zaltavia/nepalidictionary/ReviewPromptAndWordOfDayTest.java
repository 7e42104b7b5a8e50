/*
 * Checks the launch counter behind the rate prompt and the per-weekday word of the day, both kept
 * in shared preferences. The counter sits under "KEY" in the "REVIEW" preferences. The word of the
 * day is stored with the weekday it was drawn on, under "WOTD" and "today" in the default
 * preferences.
 */
package com.zaltavia.nepalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.zaltavia.nepalidictionary.data.DictionaryDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class ReviewPromptAndWordOfDayTest extends AppTestSupport {
    private final SharedPreferences review =
            RuntimeEnvironment.getApplication().getSharedPreferences("REVIEW", Context.MODE_PRIVATE);

    /** Launches with the stored count and returns the rate dialog, or null when none shows. */
    private AlertDialog launchAt(int count) {
        // commit writes synchronously, so the stored count is in place before the launch reads it.
        review.edit().putInt("KEY", count).commit();
        // Earlier dialogs stay in ShadowDialog's list, so only a rise in its size shows this
        // launch opened one.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        return ShadowDialog.getShownDialogs().size() > shown ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void rateDialogShowsOnThe11thAnd21stLaunchUntilNeverOrOk() {
        // Each launch adds one to the stored count. 9 becomes 10, with no dialog.
        assertNull(launchAt(9));
        assertEquals(10, review.getInt("KEY", 0));

        // 10 becomes 11 and shows the dialog. The negative answer leaves it free to ask again.
        launchAt(10).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(review.getBoolean("NEVER_ASK_AGAIN", false));
        assertEquals(11, review.getInt("KEY", 0));

        // The 21st launch asks again. The neutral answer sets NEVER_ASK_AGAIN, so a later eleventh
        // launch shows nothing.
        launchAt(20).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(review.getBoolean("NEVER_ASK_AGAIN", false));
        assertNull(launchAt(10));

        review.edit().putBoolean("NEVER_ASK_AGAIN", false).commit();
        // Even with the flag cleared, 30 to 31 shows no dialog, so only the 11th and 21st launches
        // ask.
        assertNull(launchAt(30));
        assertEquals(31, review.getInt("KEY", 0));
        launchAt(32);
        // A stored 32 is left as it is, so the count stops rising by then.
        assertEquals(32, review.getInt("KEY", 0));
    }

    @Test
    public void wordOfTheDayIsKeptForTheWeekdayItWasDrawnOn() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The no-op callback is never reached. fetchWordOfDay is called directly and returns its
        // result.
        WordOfDayTask task = new WordOfDayTask(app, word -> { });

        prefs.edit().putInt("today", today).putString("WOTD", "lotus").commit();
        // On a matching weekday the stored word comes back without a new draw.
        assertEquals("lotus", task.fetchWordOfDay());

        // DAY_OF_WEEK runs from 1 to 7, so this always differs from today and stays in range. For
        // example 7 gives 1 and 3 gives 4.
        prefs.edit().putInt("today", today % 7 + 1).commit();
        String drawn = task.fetchWordOfDay();
        // A new draw on another weekday must be a real dictionary word. It is stored with today's
        // weekday, so a repeated call returns it unchanged.
        assertEquals(drawn, new DictionaryDb(app).getWord(drawn).word);
        assertEquals(today, prefs.getInt("today", -1));
        assertEquals(drawn, prefs.getString("WOTD", null));
        assertEquals(drawn, task.fetchWordOfDay());
    }
}
