/*
 * Lists vocabulary topics with a running number, a title and a description, with rows alternating
 * between two background colours. Each bind gives the view holder a fresh ItemClickListener. The
 * holder forwards taps and long presses to it with its current adapter position, and a plain tap
 * passes the topic's code to the VocabNavigationListener's onTopicSelected. Long presses are
 * consumed with no other effect.
 */
package com.zaltavia.nepalidictionary.vocab;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;

import java.util.ArrayList;

public class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.LessonViewHolder> {
    private ArrayList<TopicItem> lessons;
    /**
     * Used to look up row colours in onBindViewHolder.
     */
    private Context context;
    private VocabNavigationListener listener;

    public LessonsAdapter(Context context, VocabNavigationListener listener, ArrayList<TopicItem> lessons) {
        this.lessons = lessons;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.lessons_list_view, parent, false);
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, int position) {

        // Numbers are 1-based: position 0 shows "1" and position 4 shows "5".
        holder.indexText.setText(String.valueOf(position + 1));
        holder.titleText.setText(lessons.get(position).title);
        holder.descText.setText(lessons.get(position).meaning);
        // Even positions get the first colour and odd ones the second: positions 0 and 2 use
        // colorLessonMeaning1, position 1 uses colorLessonMeaning2.
        if (position % 2 == 0) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLessonMeaning1));
        } else {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLessonMeaning2));
        }

        // Replaced on every bind, so a recycled holder reports to a listener that reads the
        // adapter's current list.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemAction(View v, int position, boolean longPress) {
                if(! longPress) {
                    listener.onTopicSelected(lessons.get(position).code);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }


    /**
     * Static, so holders keep no reference to the adapter; every action goes through the listener
     * set at bind time.
     */
    public static class LessonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView titleText;
        public ImageView iconImage;
        public TextView descText;
        public ConstraintLayout rowLayout;
        public TextView indexText;
        private ItemClickListener itemClickListener;

        public LessonViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.lessons_title_txt_view);
            iconImage = itemView.findViewById(R.id.lessons_icon);
            descText = itemView.findViewById(R.id.lesson_desc_txt_view);
            rowLayout = itemView.findViewById(R.id.list_view);
            indexText = itemView.findViewById(R.id.lessons_index);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Must be called before any click, because onClick and onLongClick call the listener
         * without a null check.
         */
        public void setItemClickListener(ItemClickListener ic) {
            this.itemClickListener = ic;
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemAction(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            itemClickListener.onItemAction(v, getAdapterPosition(), true);
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        }
    }
}
