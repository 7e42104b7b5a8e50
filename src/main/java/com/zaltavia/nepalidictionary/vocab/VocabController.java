/*
 * Conductor screen that lists all vocabulary topics. On attach it keeps the view's context, treats
 * that context as the VocabNavigationListener, and fills the RecyclerView from onCreateView with
 * topics read through a VocabRepository. It then sets the toolbar title and turns navigation off.
 * Topic taps reach the listener through LessonsAdapter, and the language menu item is hidden.
 */
package com.zaltavia.nepalidictionary.vocab;

import android.content.Context;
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

public class VocabController extends Controller {
    RecyclerView recyclerView;
    /**
     * Left unchanged if the context does not implement the interface, and handed to the adapter as
     * it is.
     */
    private VocabNavigationListener listener;
    private Context context;

    public  VocabController() {
        super();
        setHasOptionsMenu(true);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.controller_vocab, container, false);
        recyclerView = view.findViewById(R.id.controller_vocab_recycler);
        return  view;
    }

    /**
     * Must run after onAttach sets context and listener, because the adapter keeps the listener
     * reference it is given here.
     */
    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<TopicItem> items = fetchTopics();
        LessonsAdapter adapter = new LessonsAdapter(context, listener, items);
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<TopicItem> fetchTopics() {
        VocabRepository vocabRepository = new VocabRepository(context);
        ArrayList<TopicItem> topics = vocabRepository.getTopics();
        // The rows are already copied into TopicItem objects when the database is closed.
        vocabRepository.database.close();
        return topics;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);

        context = view.getContext();

        // The view's context serves as the callback listener
        try {
            listener = (VocabNavigationListener) view.getContext();
        } catch (ClassCastException e) {
            // A failed cast is only printed: the list still loads, and the toolbar calls below are
            // skipped if listener is null.
            e.printStackTrace();
        }

        setupRecycler();

        if (listener != null) {
            listener.setToolbarTitle(R.string.toolbar_title_vocab);
            listener.setNavigationEnabled(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem lang = menu.findItem(R.id.menu_change_language);
        lang.setVisible(false);
    }
}
