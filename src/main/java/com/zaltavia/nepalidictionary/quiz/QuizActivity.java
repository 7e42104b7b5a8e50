/*
 * Hosts the quiz screens: a Conductor router bound to quizContainer shows one controller at a
 * time, and a banner ad sits beside it. Controllers reach this activity by casting their context
 * to QuizResultListener or QuizActionListener, which it implements. A finished round pushes the
 * result dialog with the counts in a Bundle. From the dialog, play again pushes a fresh game and
 * show results pushes the answers list. Each push goes on top of the router's back stack, so
 * earlier controllers stay beneath it.
 */
package com.zaltavia.nepalidictionary.quiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zaltavia.bangladictionary.R;

public class QuizActivity extends AppCompatActivity implements QuizResultListener, QuizActionListener {

    private Router router;

    ViewGroup quizContainer;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_quiz_activity);
        adView = findViewById(R.id.quiz_adView);
        quizContainer = findViewById(R.id.quiz_container);
        // Attaching the router needs the container, so it must come after the view lookups; the
        // first game is pushed before ads are set up, and only when no stack was restored.
        router = Conductor.attachRouter(this, quizContainer, savedInstanceState);
        if (!router.hasRootController()) pushQuizGame();
        setupAds();
    }


    private void setupAds(){
        // Initializes the ads SDK with the app id from resources before the banner's first request
        // is built.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build();

        adView.loadAd(adRequest);
        // The banner is shown only once an ad has loaded and is removed from layout on failure, so
        // a failed load leaves no empty space.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void restartQuiz() {
        pushQuizGame();
    }

    private void pushQuizGame(){
        // Used both for the first game and for play again, so a replay sits above the finished
        // game and its dialog.
        router.pushController(RouterTransaction.with(new QuizGameController()));
    }

    @Override
    public void showResults() {
        router.pushController(RouterTransaction.with(new QuizResultListController()));
    }

    @Override
    public void onQuizFinished(int correctCount, int score) {
        Bundle bundle = new Bundle();
        // The keys "correct" and "score" must match the ones QuizResultDialogController reads from
        // its args.
        bundle.putInt("correct", correctCount);
        bundle.putInt("score", score);
        router.pushController(RouterTransaction.with(new QuizResultDialogController(bundle)));
    }
}
