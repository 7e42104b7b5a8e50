/*
 * Conductor screen that lists the words and meanings of one vocabulary topic. The topic comes from
 * the constructor's Bundle. When the view attaches, the view's context is stored, the topic's rows
 * are read through a VocabRepository, and a WordsAdapter is set on the RecyclerView found in
 * onCreateView. The options menu keeps the language item hidden.
 */
package com.zaltavia.nepalidictionary.vocab;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.zaltavia.bangladictionary.R;

import java.util.ArrayList;

public class LessonController extends Controller {
    RecyclerView recyclerView;
    String topic;
    private Context context;

    public LessonController(Bundle args) {
        super();
        setHasOptionsMenu(true);
        // A null Bundle throws here, and the screen falls back to the "Body" topic.
        try {
            topic = args.getString("topic");
        } catch (NullPointerException ex) {
            topic = "Body";
        }
    }

    /**
     * Needs recyclerView from onCreateView and context from onAttach; it runs on every attach and
     * replaces the adapter each time.
     */
    protected void loadLessons() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ArrayList<WordEntry> words = fetchLessons(topic);
        WordsAdapter adapter = new WordsAdapter(context, words);

        recyclerView.setAdapter(adapter);

    }

    private ArrayList<WordEntry> fetchLessons(String topicName) {
        VocabRepository vocabRepository = new VocabRepository(context);
        // The topic string is used as the name of the table to read.
        ArrayList<WordEntry> words = vocabRepository.getLessonWords(topicName);
        // Closes the database once the rows are copied into the list, which stays usable
        // afterwards.
        vocabRepository.database.close();
        return words;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.lesson_activity, container, false);
        recyclerView = view.findViewById(R.id.lesson_recycler_view);
        return  view;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // Set before loadLessons, which needs it for the layout manager, the repository and the
        // adapter.
        context = view.getContext();
        loadLessons();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem lang = menu.findItem(R.id.menu_change_language);
        lang.setVisible(false);
    }
}
