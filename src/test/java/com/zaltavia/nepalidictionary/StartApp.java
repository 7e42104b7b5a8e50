/*
 * Manual Robolectric run that starts the launcher activity and optionally types the query system
 * property into the search field. It then prints the title, the search field and every row of the
 * instant list to standard output, and asserts nothing.
 */
package com.zaltavia.nepalidictionary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.activities.DictionaryMainActivity;
import com.zaltavia.nepalidictionary.data.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the launcher under Robolectric, types -Dquery into the search field and prints
 * the screen. Not part of the test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppCompatActivity activity = Robolectric.setupActivity(DictionaryMainActivity.class);
        TextView search = activity.findViewById(R.id.edit_text_search);
        // With no -Dquery the property defaults to empty and the field is left untouched, so the
        // unfiltered list is printed.
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            search.setText(query);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Search field: " + search.getText());
        System.out.println("Search hint: " + search.getHint());
        ListView list = activity.findViewById(R.id.fragment_instant_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The cast assumes the list adapter holds WordEntry items; each row prints as word,
            // tab, meaning.
            WordEntry row = (WordEntry) list.getAdapter().getItem(i);
            System.out.println(row.word + "\t" + row.meaning);
        }
    }
}
