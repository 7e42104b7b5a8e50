/*
 * Shows the end-of-round summary: "correct of total" and the score, taken from the args bundle.
 * Play again and the results button call the host activity through QuizActionListener, which is
 * found in onAttach. Quit finishes the host activity.
 */
package com.zaltavia.nepalidictionary.quiz;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.zaltavia.bangladictionary.R;

public class QuizResultDialogController extends Controller {

    TextView resultText;
    TextView scoreView;
    Button playAgainButton;
    Button finishButton;
    Button quitButton;
    private QuizActionListener listener;

    private int totalQuestions = 0;
    private int correctCount = 0;
    private int score;

    /**
     * Passing args to super keeps them as the controller's arguments.
     */
    public QuizResultDialogController(Bundle args) {
        super(args);

        // With null args the counts stay 0 and the summary reads 0 of 0.
        if (args != null) {
            totalQuestions = QuizGameController.questionsPerQuiz;
            correctCount = args.getInt("correct");
            score = args.getInt("score");
        }
    }


    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_quiz_result, container, false);
        resultText = view.findViewById(R.id.dialog_quiz_text_view_result);
        playAgainButton = view.findViewById(R.id.dialog_quiz_play_again);
        quitButton = view.findViewById(R.id.dialog_quiz_quit);
        finishButton = view.findViewById(R.id.dialog_result);
        scoreView = view.findViewById(R.id.quiz_result_score);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShowResults();
            }
        });

        playAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlayAgain();
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null when the controller is not attached to an activity, so the
                // click then does nothing.
                if(getActivity() != null){
                    //QuizActivity
                    getActivity().finish();
                }
            }
        });

        // The format string takes two integers, the correct count first and then the total.
        String resultString = String.format(view.getResources().getString(R.string.quiz_correct),
                correctCount,
                totalQuestions);
        resultText.setText(resultString);
        scoreView.setText(String.valueOf(score));
        return view;
    }

    private void requestPlayAgain() {
        listener.restartQuiz();
    }

    private void requestShowResults(){
       listener.showResults();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Clicks can arrive only after attach, so listener is set by then; the cast throws if the
        // host does not implement QuizActionListener.
        listener = (QuizActionListener) view.getContext();
    }
}
