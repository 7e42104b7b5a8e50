/*
 * Shows the stored search history as a swipeable list inside a Conductor controller. onCreateView
 * only finds the list and the empty-state label; onAttach then takes the context, casts it to the
 * listener, builds a HistoryManager and calls setupList, which loads every stored word and wires
 * the adapter and swipe helper. Swipes and the clear-all dialog change both the in-memory words
 * list and the store, and each change ends in updateEmptyView so the label follows whether the
 * list is empty. The options menu shows the dictionary and clear items and hides the language
 * item.
 */
package com.zaltavia.nepalidictionary.word;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.data.WordEntry;
import com.zaltavia.nepalidictionary.history.HistoryAdapter;
import com.zaltavia.nepalidictionary.history.HistoryManager;
import com.zaltavia.nepalidictionary.history.SavedWordListener;

import java.util.ArrayList;

public class HistoryFragment extends Controller {

    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so removals and clears made here change what
     * the adapter shows; the notify call after each change keeps the view in step.
     */
    private ArrayList<WordEntry> words;
    private SavedWordListener host;
    private HistoryAdapter adapter;
    private HistoryManager historyStore;
    private Context context;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Turning on options-menu participation is what makes onPrepareOptionsMenu run for this
     * controller.
     */
    public HistoryFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_saved_words, container, false);
        recyclerView = rootView.findViewById(R.id.fav_words_list);
        emptyView = rootView.findViewById(R.id.saved_word_is_empty);
        return rootView;
    }

    /**
     * Needs historyStore, host and context to be set already, so it is only called from onAttach
     * after they are assigned; each attach reloads from the store into a new list and adapter.
     */
    private void setupList() {
        words = historyStore.getAllWords();
        adapter = new HistoryAdapter(words, host);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setupSwipeToDelete();
        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    // Swiping an entry left or right removes it from the history.
    private void setupSwipeToDelete() {
        ItemTouchHelper.SimpleCallback touchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The adapter position indexes words directly, which works because the adapter
                // holds this same list.
                int position = viewHolder.getAdapterPosition();
                String word = words.get(position).word;
                // The store entry is deleted by its word text first, then the row is dropped from
                // the list at its position.
                historyStore.deleteWord(word);
                removeItem(position);
            }
        };
        // A later attach replaces the helper, so the list never holds two.
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void removeItem(int position) {
        words.remove(position);
        adapter.notifyItemRemoved(position);
        updateEmptyView();
    }

    /**
     * INVISIBLE rather than GONE keeps the label's layout space when the list has entries.
     */
    private void updateEmptyView() {
        if (words.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        context = view.getContext();

        try {
            // If the context does not implement SavedWordListener the error is only printed and
            // host keeps its earlier value (null on first attach), so the toolbar calls below are
            // skipped and the adapter gets that value.
            host = (SavedWordListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        historyStore = new HistoryManager(context);
        setupList();
        // Set after setupList, which may already have made the label visible for an empty history.
        emptyView.setText(R.string.no_histories);

        if (host != null) {
            host.setToolbarTitle(R.string.toolbar_title_history);
            host.setNavigationEnabled(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menu_main_dictionary);
        menuItem.setVisible(true);

        MenuItem changeItem = menu.findItem(R.id.menu_change_language);
        changeItem.setVisible(false);


        MenuItem historyItem = menu.findItem(R.id.menu_clear_history);
        historyItem.setVisible(true);
        // A new listener is installed on every prepare and replaces the one set before.
        historyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clear();
                return true;
            }
        });
    }

    /**
     * The dialog opens only when there is something to clear; the negative button does nothing, so
     * only "yes" empties the list.
     */
    private void clear() {
        if (!words.isEmpty()) {
            new AlertDialog.Builder(context)
                    .setTitle("Clear All?")
                    .setMessage("Do you want to clear all histories?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The in-memory list and the view are emptied first, then the store, so the
                    // screen and storage both end empty.
                    words.clear();
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    historyStore.clearAll();
                }
            }).create().show();
        }
    }

}
