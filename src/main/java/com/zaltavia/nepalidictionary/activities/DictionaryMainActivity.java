/*
 * Hosts the dictionary's main screen: a navigation drawer, a toolbar with a search field and hint,
 * a banner ad, and a Conductor router whose controllers show word lists, word details, history,
 * saved words, vocabulary and lessons. Each edit in the search field goes to an
 * InstantListFragment on top of the back stack, reusing it when it is already there and pushing a
 * new one otherwise. In nepaliMode the edit also updates a converted hint. Drawer items, list
 * callbacks and the word-of-day task push controllers whose bundle carries the word and a Sections
 * category. Review prompts and interstitial ads are driven by counters kept in preferences and in
 * a static field.
 */
package com.zaltavia.nepalidictionary.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.WordOfDayTask;
import com.zaltavia.nepalidictionary.callbacks.WordActionListener;
import com.zaltavia.nepalidictionary.callbacks.WordSelectListener;
import com.zaltavia.nepalidictionary.converter.InputConverter;
import com.zaltavia.nepalidictionary.data.Sections;
import com.zaltavia.nepalidictionary.history.SavedWordListener;
import com.zaltavia.nepalidictionary.quiz.QuizActivity;
import com.zaltavia.nepalidictionary.selection.WordChoiceListener;
import com.zaltavia.nepalidictionary.view.ClearableEditText;
import com.zaltavia.nepalidictionary.vocab.LessonController;
import com.zaltavia.nepalidictionary.vocab.VocabController;
import com.zaltavia.nepalidictionary.vocab.VocabNavigationListener;
import com.zaltavia.nepalidictionary.word.HistoryFragment;
import com.zaltavia.nepalidictionary.word.InstantListFragment;
import com.zaltavia.nepalidictionary.word.SavedWordsFragment;
import com.zaltavia.nepalidictionary.word.WordController;
import com.zaltavia.symbols.Transliterator;

public class DictionaryMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SavedWordListener, WordSelectListener, WordActionListener, WordChoiceListener, VocabNavigationListener {

    /**
     * Flipped by toggleLanguage; when true the search hint switches to Nepali and the hint view
     * shows the converted input.
     */
    public static boolean nepaliMode = false;
    /**
     * Read in onBackPressed.
     */
    public static int clickCount = 0;

    /**
     * Produces the hint text when noIpaMode is false; variants without IPA data use InputConverter
     * instead.
     */
    public static final Transliterator transliterator = new Transliterator();
    /**
     * Set in onCreate from the app name; it chooses between the two IPA guide screens and the two
     * hint converters.
     */
    public static boolean noIpaMode = false;

    ViewGroup controllerContainer;
    Toolbar toolbar;
    ClearableEditText searchInput;
    AdView adView;
    TextView nepaliHint;

    private Router router;

    /**
     * currentController is the last instant list created here, and onQueryChanged pushes it again
     * if the router has no root. interstitialAd is created in setupAds and shown from
     * onBackPressed.
     */
    private InstantListFragment currentController;private InterstitialAd interstitialAd;

    private void initViews() {
        searchInput = findViewById(R.id.edit_text_search);
        controllerContainer = findViewById(R.id.controller_container);
        toolbar = findViewById(R.id.toolbar);
        adView = findViewById(R.id.adView);
        nepaliHint = findViewById(R.id.toolbar_nepali_hint);

    }

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_drawer);
    // Views must be bound after setContentView and before the toolbar, router, search watcher and
    // ads below use them.
    initViews();


    setSupportActionBar(toolbar);

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    if (drawer != null) {
        drawer.addDrawerListener(toggle);
    }
    // Called after the listener is added so the toggle icon matches the drawer's current open
    // state.
    toggle.syncState();

    NavigationView navigationView = findViewById(R.id.nav_view);
    if (navigationView != null) {
        navigationView.setNavigationItemSelectedListener(this);
    }


    // attachRouter restores a saved back stack when savedInstanceState carries one, so the root is
    // set only when none came back; currentController is still rebuilt each time for
    // onQueryChanged to use.
    router = Conductor.attachRouter(this, controllerContainer, savedInstanceState);
    currentController = new InstantListFragment(createWordBundle("A"));
    if (!router.hasRootController()) {
        router.setRoot(RouterTransaction.with(currentController));
    }

    // These app variants have no IPA pronunciation data
    String[] noIPAMessages = {"Bangla", "Telugu"};
    // A prefix match on the app name: a name such as "Bangla Dictionary" sets noIpaMode, while any
    // name not starting with a listed prefix leaves it false.
    for (String m : noIPAMessages) {
        if (getResources().getString(R.string.app_name).startsWith(m)) {
            noIpaMode = true;
            break;
        }
    }

    watchSearchInput();
    setupAds();

    trackReviewPrompt();
}

    /**
     * How it works:
     * 1. Show Rate Dialog every 10th time it is opened
     * 2. If Rate has been pressed once, never show it
     * 3. If "Never" is pressed, never show it
     * 4. If "Later" is pressed, count the app open as usual
     * 5. Do not show auto review dialog 3 times.
     */

    private void trackReviewPrompt() {
        // Opens are counted under KEY in the REVIEW preferences file; NEVER_ASK_AGAIN, set by the
        // OK or Never buttons, stops both prompting and counting.
        SharedPreferences pref = getSharedPreferences("REVIEW", MODE_PRIVATE);
        int openCount = pref.getInt("KEY", 0);
        boolean hasReviewedNever = pref.getBoolean("NEVER_ASK_AGAIN", false);

        if (hasReviewedNever) return;

        // The stored count is read before it is incremented, so the prompt fires only when it
        // reads 10 or 20; the < 30 bound excludes 30, so there are at most two automatic prompts.
        if (openCount > 0 && (openCount % 10 == 0) && openCount < 30) {
            showRateDialog();
        }

        // Counting stops once the stored value reaches 32, so the value stays bounded; no prompt
        // can fire past 20 anyway.
        if (openCount < 32) {
            SharedPreferences.Editor editor = getSharedPreferences("REVIEW", MODE_PRIVATE).edit();
            editor.putInt("KEY", ++openCount);
            editor.apply();
        }
    }

    /**
     * Later has an empty handler, so it only dismisses the dialog and the open count keeps
     * advancing; OK and Never both set NEVER_ASK_AGAIN.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("If you enjoy " + getResources().getString(R.string.app_name) +
                        ", would you mind taking a moment to rate it? \nThanks for your support.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appId = getPackageName();
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appId));
                        // The market: scheme needs an installed store app; if none handles it,
                        // ActivityNotFoundException falls back to the web page for the same
                        // package id.
                        try {
                            startActivity(rateIntent);
                        } catch (ActivityNotFoundException e) {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                            startActivity(webIntent);
                        }
                        SharedPreferences pref = getSharedPreferences("REVIEW", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("NEVER_ASK_AGAIN", true);
                        editor.putBoolean("HAS_PRESSED_RATE", true);
                        editor.apply();
                    }
                })
                .setNeutralButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences pref = getSharedPreferences("REVIEW", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("NEVER_ASK_AGAIN", true);
                        editor.apply();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setTitle("Rate !!!!");
        builder.create().show();
    }

    /**
     * Uses the same "FragemntWord" key as every other word bundle built in this class, so each
     * entry point passes the word in the same way.
     */
    private Bundle createWordBundle(String word) {
        Bundle args = new Bundle();
        args.putString("FragemntWord", word);
        return args;
    }

    private void watchSearchInput() {
        if (searchInput != null) {
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit refreshes the list first; the hint changes only in nepaliMode,
                    // using InputConverter for no-IPA variants and the transliterator otherwise.
                    onQueryChanged(s.toString());
                    if (nepaliMode) {
                        if (noIpaMode) {
                            nepaliHint.setText(InputConverter.convert(s.toString()));
                        } else {
                            nepaliHint.setText(transliterator.transliterate(s.toString()));
                        }
                    }
                }
            });
        }
    }

    private void setupAds() {
        // Devices with the listed ids receive test ads instead of live ones.
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.test_device_id))
                .addTestDevice("9683D73857A436DB0CD49C21FB995AF3")
                .addTestDevice("8EC44221A13A16E9BC603F3B4AEE553F")
                .addTestDevice("D9ABFAF1A73780AD761BC749A8D77A0D")
                .build();
        adView.loadAd(request);
        // The banner becomes visible only after a successful load and is set to GONE on failure,
        // so a failed ad takes up no space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }
        });

        // Loaded once per activity creation; onBackPressed shows it only while isLoaded() is true.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

@Override
public boolean onNavigationItemSelected(MenuItem item) {
    // Each case either pushes a controller on the router or starts another activity; an unknown id
    // does nothing except close the drawer.
    switch (item.getItemId()) {
        case R.id.main_dictionary:
            openDictionary();
            break;
        case R.id.nav_words_of_the_day:
            openWordOfDay();
            break;
        case R.id.nav_ipa_guide:
            openIpaGuide();
            break;
        case R.id.nav_games:
            openQuiz();
            break;
        case R.id.vocab:
            openVocab();
            break;
        case R.id.nav_history:
            openHistory();
            break;
        case R.id.nav_fav_words_list:
            openFavourites();
            break;
        case R.id.nav_about:
            openAbout();
            break;
        default:
            break;
    }
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer != null)
        drawer.closeDrawer(GravityCompat.START);
    // Returning true shows the tapped item as selected in the navigation view.
    return true;
}

    private void openVocab() {
        // Unlike history and favourites, this leaves the search bar's visibility unchanged.
        router.pushController(RouterTransaction.with(new VocabController()));
    }

    private void openIpaGuide() {
        if (noIpaMode) {
            startActivity(new Intent(this, NoIPAGuideActivity.class));
        } else {
            startActivity(new Intent(this, IPAGuideActivity.class));
        }
    }

    private void openHistory() {
        hideSearchBar();
        router.pushController(RouterTransaction.with(new HistoryFragment()));
    }

    private void openWordOfDay() {
        String title = currentTitle();
        // Compares the toolbar title with the words-of-the-day string, ignoring case, so a second
        // tap does not push a duplicate screen.
        if (title != null && title.equalsIgnoreCase(getString(R.string.title_words_of_the_day))) {
            return; //We are already on the screen
        }
        hideSearchBar();
        // The task reads preferences, and possibly the database, in the background, then calls
        // onWordChosen on this activity, which pushes the word screen.
        new WordOfDayTask(getApplicationContext(), this).execute();
    }

    private String currentTitle() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            return (String) ab.getTitle();
        }
        return null;
    }

    private void openQuiz() {
        startActivity(new Intent(this, QuizActivity.class));
    }

    private void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    private void openFavourites() {
        hideSearchBar();
        router.pushController(RouterTransaction.with(new SavedWordsFragment()));
    }

@Override
public void onBackPressed() {
    // An open drawer only closes. Otherwise the router pops its own stack first; the activity
    // finishes only when the router has nothing left to pop.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
        drawer.closeDrawer(GravityCompat.START);
    } else if (!router.handleBack()) {
        super.onBackPressed();
    }
    if (drawer != null) {
        // Runs after the back action and only when the drawer exists. The interstitial shows on
        // every third back press, once the ad has loaded.
        if (++clickCount % 3 == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}

    /**
     * Pushes a new instant list seeded with "A" on top of whatever is showing and restores the
     * search bar.
     */
    private void openDictionary() {
        showSearchBar();
        Bundle args = new Bundle();
        args.putString("FragemntWord", "A");
        router.pushController(RouterTransaction.with(new InstantListFragment(args)));
    }

    private void showSearchBar() {
        searchInput.setVisibility(View.VISIBLE);
        // The hint view follows nepaliMode, matching what toggleLanguage does.
        if (nepaliMode) {
            nepaliHint.setVisibility(View.VISIBLE);
        } else {
            nepaliHint.setVisibility(View.GONE);
        }
    }

    private void hideSearchBar() {
        searchInput.setVisibility(View.GONE);
        nepaliHint.setVisibility(View.GONE);
    }

    /**
     * Used for history taps; the Section goes into the bundle under "category" next to the word.
     */
    private void openCategory(String word, Sections.Section section) {
        Bundle args = new Bundle();
        args.putString("FragemntWord", word);
        args.putSerializable("category", section);
        router.pushController(RouterTransaction.with(new WordController(args)));
    }

    /**
     * Listener callback: true shows the search bar and false hides it, together with the hint.
     */
    @Override
    public void setNavigationEnabled(boolean visible) {
        if (visible) {
            showSearchBar();
        } else {
            hideSearchBar();
        }
    }

    @Override
    public void setToolbarTitle(int resId) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(resId);
        }
    }

    public void onQueryChanged(String word) {
        // Ensures the back stack is not empty before the lookup below, which reads index size - 1.
        if (!router.hasRootController()) {
            router.pushController(RouterTransaction.with(currentController));
        }

        // Reuse the top controller when it is already the instant list
        int index = router.getBackstackSize() - 1;
        // The back stack lists controllers from root to top, so the last entry is the visible one.
        Controller curr = router.getBackstack().get(index).controller();
        if (curr instanceof InstantListFragment) {
            ((InstantListFragment) curr).loadWord(this, word);

        } else {
            // Any other controller on top, such as a word detail, gets a new list pushed above it,
            // and currentController is updated to track that list.
            currentController = new InstantListFragment(createWordBundle(word));
            router.pushController(RouterTransaction.with(currentController));
        }
    }

    @Override
    public void onWordSelected(String word) {
        Bundle args = new Bundle();
        args.putString("FragemntWord", word);
        args.putSerializable("category", Sections.Section.SAVED_WORDS);
        router.pushController(RouterTransaction.with(new WordController(args)));
    }

    @Override
    public void onWordTapped(String word) {
        Bundle b= new Bundle();
        b.putString("FragemntWord", word);
        b.putSerializable("category", Sections.Section.SIMPLE_MEANING);
        router.pushController(RouterTransaction.with(new WordController(b)));
    }

    @Override
    public void onWordChosen(String word) {
        Bundle b= new Bundle();
        b.putSerializable("category", Sections.Section.WORDS_OF_THE_DAY);
        b.putString("FragemntWord", word);

        router.pushController(RouterTransaction.with(new WordController(b)));
    }

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.drawer, menu);
    // The check state and title follow the static nepaliMode, so a recreated menu shows the
    // current language.
    MenuItem item = menu.findItem(R.id.menu_change_language);
    item.setChecked(nepaliMode);
    updateLanguageTitle(item);

    // Hidden from the toolbar, so openDictionary is reached through the drawer's main_dictionary
    // item.
    MenuItem menuItemHome = menu.findItem(R.id.menu_main_dictionary);
    menuItemHome.setVisible(false);
    return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
        case R.id.menu_change_language:
            // Variants whose app name contains "Telugu" ignore the toggle, so nepaliMode stays
            // false; the item still counts as handled.
            if (!getResources().getString(R.string.app_name).contains("Telugu")) {
                toggleLanguage(item);
            }
            break;
        case R.id.menu_main_dictionary:
            openDictionary();
            break;
        default:
            return super.onOptionsItemSelected(item);
    }

    return true;
}

    private void toggleLanguage(MenuItem item) {
        // Switching language reseeds the list through onQueryChanged with "क" or "A", the first
        // letter for the chosen mode, so the list matches the new input language.
        nepaliMode = !nepaliMode;
        item.setChecked(nepaliMode);
        if (nepaliMode) {
            searchInput.setHint(R.string.search_hint_nepali);
            onQueryChanged("क");
            nepaliHint.setVisibility(View.VISIBLE);
        } else {
            searchInput.setHint(R.string.search_hint_english);
            onQueryChanged("A");
            nepaliHint.setVisibility(View.GONE);
        }
        updateLanguageTitle(item);
    }

    private void updateLanguageTitle(MenuItem item) {
        int titleRes = nepaliMode ? R.string.menu_nepali_lang : R.string.menu_english_lang;
        item.setTitle(titleRes);
    }

    @Override
    public void onWordClicked(String word) {
        openCategory(word, Sections.Section.HISTORY);
    }

    /**
     * A chosen vocabulary topic opens a LessonController, passing the topic under the "topic" key.
     */
    @Override
    public void onTopicSelected(String topic) {
        Bundle bundle = new Bundle();
        bundle.putString("topic", topic);
        router.pushController(RouterTransaction.with(new LessonController(bundle)));
    }

@Override
protected void onResume() {
    super.onResume();
}
}
