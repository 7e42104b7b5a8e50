package com.zaltavia.nepalidictionary.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;
import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.data.DictionaryDb;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs one round of a ten-question word quiz as a Conductor controller. On attach it gathers the
 * four option buttons, makes a new results list and starts the round. Each question comes from
 * DictionaryDb: its first option goes on a random button, the rest fill the other buttons, and a
 * Handler-driven countdown starts. A question ends either by a click or by the countdown running
 * out; both paths record a QuizAnswer, color the buttons and a progress circle, and schedule the
 * next step one second later. After the tenth answer the totals go to the host activity through
 * QuizResultListener, and lifetime counters are saved.
 */
public class QuizGameController extends Controller {
    /**
     * Round length; the result dialog and the saved statistics use it too.
     */
    public static final int questionsPerQuiz = 10;
    TextView scoreView;
    TextView countdownView;
    TextView questionView;
    LinearLayout circleContainer;
    Button optionOne;
    Button optionTwo;
    Button optionThree;
    Button optionFour;
    private Context context;

    private QuizResultListener resultListener;

    private Handler handler;
    private int score = 0;
    /**
     * Lets only one outcome count per question: it is true from the end of loadNextQuestion until
     * a click or time-up clears it.
     */
    private boolean answerEnabled = false;
    private static final int countdownSeconds = 10;
    /**
     * Holds the value left after the latest tick's decrement, so it is one below the digit on
     * screen; addPoints reads it.
     */
    private int countdown = countdownSeconds;


    /**
     * Index of the current question, 0 to 9; markCircle uses it as a child index of
     * circleContainer before scheduleNext increments it.
     */
    private int questionIndex;
    private DictionaryDb questionProvider;
    private String correctAnswer;
    private ArrayList<Button> optionButtons;

    /**
     * Static so QuizResultListController can read the last round's answers from outside this
     * controller; it is replaced with an empty list in onAttach.
     */
    public static ArrayList<QuizAnswer> quizResults;
    private String currentWord;
    private int correctCount = 0;
    private boolean timerRunning;
    private boolean timeUp;
    /**
     * Set by placeCorrectAnswer so the right option can be highlighted after a wrong click or a
     * timeout.
     */
    private Button correctButton;

    /**
     * Each run shows the countdown, decrements it and reposts itself one second later. Trace: 10
     * shows at 0 s and 0 shows at 10 s, leaving countdown at -1, so time is up at 11 s. The digits
     * 4 to 0 turn red until loadNextQuestion resets the color.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if(countdown >= 0) {
                countdownView.setText(String.valueOf(countdown));
                if(countdown < 5){
                    countdownView.setTextColor(getColor(R.color.red));
                }
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                timeUp = true;
                onTimeUp();
            }

        }
    };

    private void bindViews(View view){
        scoreView = view.findViewById(R.id.quiz_score);
        countdownView = view.findViewById(R.id.countDownTimer);
        questionView = view.findViewById(R.id.quiz_question);
        circleContainer = view.findViewById(R.id.circle_container);
        optionFour = view.findViewById(R.id.quiz_option_4);
        optionOne = view.findViewById(R.id.quiz_option_1);
        optionTwo = view.findViewById(R.id.quiz_option_2);
        optionThree = view.findViewById(R.id.quiz_option_3);

    }


    private void startTimer() {
        timerRunning = true;
        // A new Handler is made for each question; onDetach and onActivityPaused remove callbacks
        // from this latest one.
        handler = new Handler();
        handler.postDelayed(timerTask, 0);
    }

    private void onTimeUp(){
        handler.removeCallbacks(timerTask);
        answerEnabled = false;
        // An empty selected answer records that no option was chosen.
        quizResults.add(new QuizAnswer(currentWord, correctAnswer, ""));
        Toast.makeText(context, R.string.quiz_time_up, Toast.LENGTH_SHORT).show();
        // On a timeout the highlight comes at once; a wrong click delays it by 200 ms.
        highlightCorrectAnswer(0);
        markCircle(false);
        scheduleNext();
    }

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_quiz, container, false);
        bindViews(view);
        questionProvider = new DictionaryDb(view.getContext());
        return view;
    }


    private void startRound(){
        // correctCount is not reset here; onAttach resets it right after this call.
        questionIndex = 0;
        score = 0;
        loadNextQuestion();
        for(int i = 0; i < circleContainer.getChildCount(); i++){
            setCircleColor((ImageView) circleContainer.getChildAt(i), R.color.white);
        }
    }

    /**
     * The circle's drawable must be a GradientDrawable. It is mutated first, because every circle
     * shares the resource's state. A null circle, from an index past the last child, is ignored.
     */
    private void setCircleColor(ImageView circle, int color){
        if(circle != null){
            GradientDrawable drawable = (GradientDrawable)circle.getDrawable().mutate();
            drawable.setColor(getColor(color));
        }
    }

    private void clearOptionTags() {
        for ( Button b : optionButtons) {
            // Tags are set to an empty string rather than null because the fill loop in
            // loadNextQuestion calls getTag().equals.
            b.setTag("");
        }
    }

    public void loadNextQuestion(){
        QuizQuestion question = questionProvider.getQuizQuestion();
        currentWord = question.getWord();
        questionView.setText(currentWord);

        // The top of the stack is taken as the correct answer, and it is popped first so that it
        // is not placed on a second button.
        correctAnswer = question.getOptions().pop();
        placeCorrectAnswer(correctAnswer);

        // Fill the remaining buttons with the other options, skipping the one holding the answer
        int i = 0;
        // Example: with the correct answer on index 1 and three options left, button 0 is filled,
        // button 1 is skipped, and buttons 2 and 3 take the last two.
        while (!question.getOptions().isEmpty()){
            Button button = optionButtons.get(i);
            if(!button.getTag().equals("correct")){
                String answer = question.getOptions().pop();
                button.setText(answer);
            }
            i++;
        }

        // Clears the colors left by the previous question's highlight.
        for (Button button : optionButtons) {
            button.setBackgroundColor(getColor(R.color.quiz_button));
            button.setTextColor(getColor(R.color.colorBlack));
        }

        // Answers are enabled and the countdown restarts from 10 only after the question is fully
        // drawn.
        answerEnabled = true;
        countdown = countdownSeconds;
        countdownView.setTextColor(getColor(R.color.white));
        startTimer();
    }


    private void advanceQuestion(){
        clearOptionTags();
        loadNextQuestion();
        // This runs one second after an answer; after the last question advanceQuestion is not
        // called, so those points show only in the result dialog.
        scoreView.setText(String.valueOf(score));
    }

    private void placeCorrectAnswer(String answer){
        Random r = new Random();
        int Low = 0;
        int High = 4;
        // nextInt(4) gives 0 to 3, one index for each button in optionButtons.
        int position = r.nextInt(High - Low);
        optionButtons.get(position).setText(answer);
        optionButtons.get(position).setTag("correct");
        correctButton = optionButtons.get(position);
    }

    @Keep
    public void btnOptionClick(View view) {
        // The flag is cleared and the tick removed first, so a second click or the timer cannot
        // end the same question again.
        if(answerEnabled){
            answerEnabled = false;
            handler.removeCallbacks(timerTask);
            handleAnswer(view);
        }
    }

    private void handleAnswer(View view) {
        Button clickedButton = (Button)view;
        String userAnswer = clickedButton.getText().toString();

        quizResults.add(new QuizAnswer(currentWord, correctAnswer, userAnswer));

        // Correctness is decided by comparing the button text with correctAnswer, not by the
        // "correct" tag.
        if(correctAnswer.equals(userAnswer)){
            handleCorrectAnswer(clickedButton);
        } else {
            handleWrongAnswer(clickedButton);
        }
        // White text is applied on both the red and the correct background.
        clickedButton.setTextColor(getColor(R.color.white));
        scheduleNext();
    }

    private void handleWrongAnswer(Button clickedButton){
        clickedButton.setBackgroundColor(getColor(R.color.red));
        highlightCorrectAnswer(200);
        markCircle(false);
    }

    private void handleCorrectAnswer(Button clickedButton){
        correctCount++;
        addPoints();
        clickedButton.setBackgroundColor(getColor(R.color.quiz_correct));
        markCircle(true);
    }

    private void addPoints() {
        // Example: while the screen shows 6, countdown is 5 and the answer earns 20 points; while
        // it shows 5, countdown is 4 and it earns 10.
        if(countdown >= 5){
            score += 20;
        } else {
            score += 10;
        }
    }

    private void scheduleNext(){
        // The one-second delay keeps the colors visible. questionIndex is incremented at once,
        // after markCircle has used the old value, so proceedAfterAnswer sees the number of
        // questions answered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                proceedAfterAnswer();
            }
        }, 1000);

        questionIndex++;
    }

    private void highlightCorrectAnswer(int timeout){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                correctButton.setBackgroundColor(getColor(R.color.quiz_correct));
                correctButton.setTextColor(getColor(R.color.white));
            }
        }, timeout);
    }


    private void proceedAfterAnswer(){
        // After the tenth answer the index is 10: the result is reported and stats are saved, and
        // no new question or timer starts.
        if(questionIndex == questionsPerQuiz){
            reportResult();
            saveStatistics();
        } else {
            advanceQuestion();
        }
    }

    private void markCircle(boolean correct){
        ImageView circle = (ImageView) circleContainer.getChildAt(questionIndex);
        if(correct){
            setCircleColor(circle, R.color.quiz_correct);
        } else {
            setCircleColor(circle, R.color.quiz_incorrect);
        }
    }

    /**
     * Lifetime counters in the default shared preferences. Each round adds 1 game and
     * questionsPerQuiz questions, and adds this round's correct answers to total_correct. apply
     * writes in the background.
     */
    private void saveStatistics() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int gamesPlayed = prefs.getInt("quiz_game", 0);
        int totalQuestions = prefs.getInt("total_questions", 0);
        int totalCorrect = prefs.getInt("total_correct", 0);

        totalQuestions += questionsPerQuiz;
        totalCorrect += correctCount;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("quiz_game", gamesPlayed + 1);
        edit.putInt("total_correct", totalCorrect);
        edit.putInt("total_questions", totalQuestions);
        edit.apply();
    }

    private void reportResult(){
        resultListener.onQuizFinished(correctCount, score);
    }

    /**
     * context is assigned in onAttach, so colors can only be read after that.
     */
    private int getColor(int id){
        return ContextCompat.getColor(context, id);
    }


    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        context = view.getContext();
        // The cast throws ClassCastException if the host activity does not implement
        // QuizResultListener.
        resultListener = (QuizResultListener) context; // QuizActivity implements QuizResultListener
        optionButtons = new ArrayList<>();
        quizResults = new ArrayList<>(questionsPerQuiz);

        // This order fixes the button indices 0 to 3 that placeCorrectAnswer and the fill loop
        // use.
        optionButtons.add(optionOne);
        optionButtons.add(optionTwo);
        optionButtons.add(optionThree);
        optionButtons.add(optionFour);

        for (Button b : optionButtons) {
            b.setOnClickListener(optionClickListener);
        }

        // Tags must be cleared before startRound loads the first question, because loading
        // compares tags.
        clearOptionTags();
        startRound();
        correctCount = 0;
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        // Removes the pending tick so onTimeUp cannot fire while the view is detached.
        handler.removeCallbacks(timerTask);
    }

    @Override
    protected void onActivityPaused(@NonNull Activity activity) {
        super.onActivityPaused(activity);
        // Pausing keeps the countdown value; onActivityResumed continues from it.
        handler.removeCallbacks(timerTask);
    }

    @Override
    protected void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        // Resumes from the current countdown without resetting it, only while a question waits
        // for its answer. Before the first startTimer, handler is null and nothing is posted.
        if(handler != null && answerEnabled) handler.postDelayed(timerTask, 0);
    }

    /**
     * The field initializer runs when the controller is constructed, so the listener exists before
     * onAttach assigns it to the buttons.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnOptionClick(v);
        }
    };
}
