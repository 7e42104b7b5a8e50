/*
 * Shows dictionary search results in a ListView that pages in more entries as the user reaches its
 * end. onAttach sets context and host, then searchWords runs the query against DictionaryDb on the
 * calling thread (prefix search in English mode; Nepali search after InputConverter or
 * transliterator conversion in Nepali mode) and installs a fresh adapter. The scroll listener
 * watches for the list resting at its end and calls loadNextPage, which fetches entries after
 * lastWord on the io scheduler and appends them on the main thread. isLoading, lastWord and
 * loadSubscription are shared by search and paging; a new search unsubscribes any pending page.
 */
package com.zaltavia.nepalidictionary.word;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bluelinelabs.conductor.Controller;
import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.activities.DictionaryMainActivity;
import com.zaltavia.nepalidictionary.adapters.WordListAdapter;
import com.zaltavia.nepalidictionary.data.DictionaryDb;
import com.zaltavia.nepalidictionary.data.WordEntry;
import com.zaltavia.nepalidictionary.callbacks.WordActionListener;
import com.zaltavia.nepalidictionary.converter.InputConverter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class InstantListFragment extends Controller {

    private ArrayList<WordEntry> words;
    private WordListAdapter adapter;
    private ListView listView;
    private DictionaryDb wordRepository;
    /**
     * Guards against a second page load while one is pending: set true in checkEndOfList, cleared
     * in appendWords, onError and searchWords.
     */
    private boolean isLoading = false;
    private Subscription loadSubscription;
    /**
     * lastWord holds the word of the final entry shown and is the key the next page is fetched
     * from.
     */
    private String currentWord = "", lastWord;
    /**
     * Searched when the normal query throws; in Nepali mode the literal "A" is swapped once for
     * the first_nepali_letter resource, which is then kept for later failures.
     */
    private String fallbackWord = "A";
    private Context context;
    private WordActionListener host;

    /**
     * Bundle.getString returns null when the key is absent, and onAttach then falls back to a
     * default starting query.
     */
    public InstantListFragment(Bundle args) {
        if (args != null) {
            currentWord = args.getString("FragemntWord");
        } else {
            currentWord = "A";
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_below, container, false);
        listView = rootView.findViewById(R.id.fragment_instant_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // currentWord is updated as well, so a later onAttach re-runs the search for the
                // tapped entry; in Nepali mode the meaning field is sent instead of the word.
                if(!DictionaryMainActivity.nepaliMode) {
                    currentWord = words.get(position).word;
                    host.onWordTapped(currentWord);
                }
                else{
                    currentWord = words.get(position).meaning;
                    host.onWordTapped(currentWord);
                }
                hideKeyboard();
            }
        });
        setupScrollListener();
        return rootView;
    }

    private void hideKeyboard(){
        // Any failure is caught and only printed.
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A context given here is kept only if none is set yet. The context set in onAttach(View) or
     * onActivityResumed replaces it later.
     */
    public void loadWord(Context cx, String word) {
        // A context given here is kept only if none is set yet; the one set in onAttach(View) or
        // onActivityResumed replaces it later.
        if (context == null)
            this.context = cx;
        searchWords(word);
    }

    /**
     * The database is created lazily here, so a context must be set (by loadWord or onAttach)
     * before the first call; the query runs synchronously on the caller's thread.
     */
    public void searchWords(String query) {
        if (wordRepository == null) {
            wordRepository = new DictionaryDb(context);
        }
        // A batch still loading belongs to the old list, so it is dropped and paging starts anew.
        if (loadSubscription != null) loadSubscription.unsubscribe();
        isLoading = false;
        try {
            if (DictionaryMainActivity.nepaliMode){
                if (DictionaryMainActivity.noIpaMode) {
                    String converted = InputConverter.convert(query);
                    words = wordRepository.searchNepali(converted);
                } else {
                    String converted = DictionaryMainActivity.transliterator.transliterate(query);
                    words = wordRepository.searchNepali(converted);
                }
            }
            else {
                words = wordRepository.searchPrefix(query);
            }
        } catch (Exception e) {
            if (DictionaryMainActivity.nepaliMode) {
                if (fallbackWord.equals("A")) {
                    fallbackWord = context.getString(R.string.first_nepali_letter);
                }
                words = wordRepository.searchNepali(fallbackWord);
            } else {
                words = wordRepository.searchPrefix(fallbackWord);
            }
        }

        // An empty result is replaced by a Nepali search for the first_nepali_letter resource,
        // whichever mode is active.
        if(words.size() < 1){
            words = wordRepository.searchNepali(context.getString(R.string.first_nepali_letter));
        }

        // For example, if the results end with "apple", the next page is requested from
        // getWordsAfterExact("apple").
        lastWord = words.get(words.size() - 1).word;
        adapter = new WordListAdapter(context, R.layout.listview_instant, words);
        // Before onCreateView the list view is null, so only words and adapter are stored;
        // onAttach runs searchWords again once the view exists.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // These hold the latest values from onScroll; checkEndOfList runs only on scroll-state
            // changes and reads whatever onScroll last stored.
            int scrollState;
            int firstVisible;
            int visibleCount;
            int totalCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
                checkEndOfList();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
            }

            // Loads the next page once the list rests at its end.
            void checkEndOfList() {
                // The end is reached when the visible rows run to the last one, e.g. total 50,
                // first visible 40, visible 10 gives 50 - 40 = 10; the list must also be idle and
                // no load pending.
                if ((totalCount - firstVisible) == visibleCount && scrollState == SCROLL_STATE_IDLE && !isLoading) {
                    isLoading = true;
                    loadNextPage();
                }

            }
        });
    }

    private void loadNextPage() {

        // defer postpones the database query until subscription, so with subscribeOn it runs on
        // the io thread while results arrive on the main thread.
        loadSubscription = createLoadObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<WordEntry>>() {
                    @Override
                    public void onNext(ArrayList<WordEntry> wordEntries) {
                        appendWords(wordEntries);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the flag is reset on error, so the next time the list rests at its
                        // end another load is tried.
                        isLoading = false;
                    }
                });
    }

    /**
     * Appends to the same list the adapter holds, then moves lastWord forward so the following
     * page continues after these entries.
     */
    private void appendWords(ArrayList<WordEntry> moreWords) {
        words.addAll(moreWords);
        lastWord = words.get(words.size() - 1).word;
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    private Observable<ArrayList<WordEntry>> createLoadObservable() {
        return Observable.defer(new Func0<Observable<ArrayList<WordEntry>>>() {
            @Override
            public Observable<ArrayList<WordEntry>> call() {
                return buildBatch();
            }

            public Observable<ArrayList<WordEntry>> buildBatch() {
                ArrayList<WordEntry> moreWords = fetchNextBatch();
                return Observable.just(moreWords);
            }
        });
    }

    private ArrayList<WordEntry> fetchNextBatch() {
        return wordRepository.getWordsAfterExact(lastWord);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        context = view.getContext();

        try {
            // Unlike the saved and history screens, a context without WordActionListener fails the
            // attach: the cast error is logged and a new ClassCastException is thrown.
            host = (WordActionListener) context;
        } catch (ClassCastException e) {
            Log.d("Zaltavia", "Interface error");

            throw new ClassCastException("this is really bad");
        }

        if(host != null){
            host.setToolbarTitle(R.string.title_activity_main);
            host.setNavigationEnabled(true);
        }
        // Every attach re-runs a search: the stored currentWord if non-empty, otherwise "A" in
        // English mode or a fixed Nepali-script letter in Nepali mode.
        if (currentWord != null && !currentWord.equals(""))
            searchWords(currentWord);
        else if (!DictionaryMainActivity.nepaliMode)
            searchWords("A");
        else{
            searchWords("\u0905");
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Dropping a pending page load stops appendWords from running after the controller is
        // destroyed.
        if (loadSubscription != null) {
            if (!loadSubscription.isUnsubscribed()) {
                loadSubscription.unsubscribe();
            }
        }
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // The application context replaces the view's context and is what later database, adapter
        // and keyboard calls use.
        context = activity.getApplicationContext();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menu_main_dictionary);
        menuItem.setVisible(false);
    }
}
