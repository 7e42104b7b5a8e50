/*
 * Picks a word of the day in the background and hands it to a WordChoiceListener once the task
 * finishes. The word is cached in the default shared preferences together with the day-of-week on
 * which it was chosen. A new random word is drawn from DictionaryDb only when the stored day
 * differs from today's.
 */
package com.zaltavia.nepalidictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zaltavia.nepalidictionary.data.DictionaryDb;
import com.zaltavia.nepalidictionary.selection.WordChoiceListener;

import java.util.Calendar;

public class WordOfDayTask extends AsyncTask<Void, Void, String> {
    private final WordChoiceListener listener;
    private final Context context;

    public WordOfDayTask(Context context, WordChoiceListener listener) {
        this.listener = listener;
        this.context=context;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchWordOfDay(params);
    }

    @Override
    protected void onPostExecute(String word) {
        deliverWordOfDay(word);
    }

    protected String fetchWordOfDay(Void... params) {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 to 7, so only the weekday is compared; a saved 3 (Tuesday) also
        // matches next Tuesday, and the cached word is reused then.
        int day = cal.get(Calendar.DAY_OF_WEEK);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 is returned when nothing has been saved yet; it never equals a real weekday, so the
        // first run always draws a fresh word.
        int savedDay = pref.getInt("today", -1);
        String word;
        if (savedDay != day) {
            DictionaryDb db = new DictionaryDb(context);
            word = db.getRandomWord();
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("today", day);
            editor.putString("WOTD", word);
            editor.apply();
        } else {
            // The "kill" default applies only if the day key exists but the word key does not.
            word = pref.getString("WOTD", "kill");
        }
        return word;
    }

    protected void deliverWordOfDay(String word) {
        listener.onWordChosen(word);
    }


}
