/*
 * Displays saved WordEntry items in a RecyclerView, one row per entry showing its word and
 * meaning. Each row's holder registers itself as the row's click listener. On a tap, it passes the
 * word text shown in that row to the WordSelectListener given to the adapter. The list is kept by
 * reference, so its current size drives getItemCount.
 */
package com.zaltavia.nepalidictionary.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.callbacks.WordSelectListener;
import com.zaltavia.nepalidictionary.data.WordEntry;

import java.util.ArrayList;

public class SavedWordsAdapter extends RecyclerView.Adapter<SavedWordsAdapter.SavedWordViewHolder> {
    private ArrayList<WordEntry> words;
    private WordSelectListener listener = null;

    public SavedWordsAdapter(ArrayList<WordEntry> words, WordSelectListener listener) {
        this.words = words;
        this.listener = listener;
    }

    @Override
    public SavedWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_saved_word, parent, false);
        return new SavedWordViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(SavedWordViewHolder holder, int position) {
        WordEntry entry = words.get(holder.getAdapterPosition());
        // Both views are null-checked, so a row layout without one of them is bound partially
        // instead of failing.
        if (holder.wordView != null) {
            holder.wordView.setText(entry.word);
        }
        if (holder.meaningView != null) {
            holder.meaningView.setText(entry.meaning);
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    public class SavedWordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView wordView;
        private TextView meaningView;
        /**
         * The adapter's listener, handed in by onCreateViewHolder for every holder.
         */
        private WordSelectListener listener = null;


        public SavedWordViewHolder(View itemView, WordSelectListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            wordView = itemView.findViewById(R.id.fav_word);
            meaningView = itemView.findViewById(R.id.fav_words_meaning);
        }

        @Override
        public void onClick(View v) {
            // The word is read back from the row's TextView, so the listener gets the displayed
            // text rather than the WordEntry.
            String word = wordView.getText().toString();
            // With a null listener, a tap does nothing.
            if (listener != null) {
                listener.onWordSelected(word);
            }
        }
    }
}
