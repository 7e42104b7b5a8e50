/*
 * Shows one topic's words and meanings in a RecyclerView, one row per WordEntry in list order,
 * with row backgrounds alternating between two colours. View holders only look up the word,
 * meaning and layout views. onBindViewHolder fills those views from the list, and the stored
 * context supplies the colours.
 */
package com.zaltavia.nepalidictionary.vocab;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;

import java.util.ArrayList;

class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.WordViewHolder> {
    public Context context;
    public ArrayList<WordEntry> words;

    public WordsAdapter(Context context, ArrayList<WordEntry> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.word_meaning_layout, parent, false);

        return new WordViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final WordViewHolder holder, int position) {
        holder.wordText.setText(words.get(position).word);
        holder.meaningText.setText(words.get(position).meaning);

        // Positions 0 and 2 use colorLessonWord1 and position 1 uses colorLessonWord2, which gives
        // striped rows.
        if (position % 2 == 0) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLessonWord1));
        } else {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLessonWord2));
        }
    }

    @Override
    public int getItemCount() {

        return words.size();
    }

    /**
     * No click handling is set up, so rows only display their text.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView wordText;
        public TextView meaningText;
        public ConstraintLayout rowLayout;

        public WordViewHolder(View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.lesson_word);
            meaningText = itemView.findViewById(R.id.lesson_meaning);
            rowLayout = itemView.findViewById(R.id.lesson_layout);
        }
    }
}
