/*
 * Adapts a list of WordEntry items to a ListView, drawing each one as a row with the word and its
 * meaning. getView reuses a recycled row when one is given and inflates listview_instant
 * otherwise, then fills both text views from the entry at that position.
 */
package com.zaltavia.nepalidictionary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.data.WordEntry;

import java.util.ArrayList;

//List view adapter
public class WordListAdapter extends ArrayAdapter<WordEntry> {
    private Context context;
    private ArrayList<WordEntry> words;

    public WordListAdapter(Context context, int textViewResourceId, ArrayList<WordEntry> words) {
        super(context, textViewResourceId, words);
        this.context = context;
        this.words = words;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v=vi.inflate(R.layout.listview_instant, parent, false);
        }

        // Reads from the list given to the constructor, the same list passed to the ArrayAdapter
        // superclass; a null entry leaves a recycled row showing its previous text.
        WordEntry entry = words.get(position);
        if (entry != null) {

            TextView word = v.findViewById(R.id.single_word);
            TextView nepaliWord = v.findViewById(R.id.single_nepali_meaning);

            word.setText(entry.word);
            nepaliWord.setText(entry.meaning);
        }
        return v;
    }
}
