/*
 * Shows saved history words in a RecyclerView, each row holding a word and its meaning taken from
 * a list of WordEntry objects. The listener given to the adapter is handed to every view holder it
 * creates. A tap on a row sends that row's displayed word text to the listener's onWordClicked.
 */
package com.zaltavia.nepalidictionary.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.data.WordEntry;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.SavedWordViewHolder> {
    private ArrayList<WordEntry> words;
    /**
     * May be null; holders then ignore taps.
     */
    private SavedWordListener listener = null;

    public HistoryAdapter(ArrayList<WordEntry> words, SavedWordListener listener) {
        this.words = words;
        this.listener = listener;
    }

    @Override
    public SavedWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.listview_saved_word, parent, false);
        return new SavedWordViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(SavedWordViewHolder holder, int i) {
        // Looks the entry up by the holder's adapter position, not by the index argument i.
        WordEntry wordEntry = words.get(holder.getAdapterPosition());

        // findViewById gives null when the layout lacks the id, so each view is filled only if it
        // was found.
        if (holder.wordText != null) {
            holder.wordText.setText(wordEntry.word);
        }
        if (holder.meaningText != null) {
            holder.meaningText.setText(wordEntry.meaning);
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    /**
     * Each holder keeps its own reference to the listener, passed in at creation by
     * onCreateViewHolder.
     */
    public class SavedWordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView wordText;
        private TextView meaningText;
        private SavedWordListener listener;

        public SavedWordViewHolder(View itemView, SavedWordListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);

            this.wordText = itemView.findViewById(R.id.fav_word);
            this.meaningText = itemView.findViewById(R.id.fav_words_meaning);
        }

        @Override
        public void onClick(View v) {
            // Sends the text currently shown, so the word passed is whatever onBindViewHolder last
            // set for this row.
            String wordClicked = wordText.getText().toString();
            if (listener != null) {
                listener.onWordClicked(wordClicked);
            }
        }
    }
}
