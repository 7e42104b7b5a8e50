/*
 * Binds each QuizAnswer to a results row and reuses convertView when the list hands one in. The
 * chosen answer turns green when it equals the correct answer; otherwise it stays black and a
 * second view shows the correct answer. Any view missing from the row layout is skipped rather
 * than set.
 */
package com.zaltavia.nepalidictionary.quiz;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;

import java.util.ArrayList;

public class QuizResultAdapter extends ArrayAdapter<QuizAnswer> {
    private Context context;
    private ArrayList<QuizAnswer> results;

    public QuizResultAdapter(Context context,  int resource, ArrayList<QuizAnswer> results) {
        super(context, resource, results);
        this.results = results;
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        View row = convertView;
        // A recycled row is reused as is, so every view below must be set in both branches to
        // clear what it showed before.
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listview_quiz_result, parent, false);
        }

        TextView word = row.findViewById(R.id.quiz_result_word);

        TextView userAnswered = row.findViewById(R.id.quiz_result_answered);


        TextView correctAnswer = row.findViewById(R.id.quiz_result_correct);

        if (word != null) {
            word.setText(results.get(position).word);
        }
        String correct = results.get(position).correctAnswer;
        String userAnswer = results.get(position).selectedAnswer;

        if(userAnswered != null){
            userAnswered.setText(results.get(position).selectedAnswer);
            // A timed-out row has an empty selected answer, so it shows in black next to the
            // correct answer.
            if(correct.equals(userAnswer)){
                userAnswered.setTextColor(Color.GREEN);
            } else {
                userAnswered.setTextColor(Color.BLACK);
            }

        }

        if(correctAnswer != null){
            // When the answers match, the correct-answer view is hidden with GONE so a recycled
            // row does not keep an older value visible.
            if(!correct.equals(userAnswer)) {
                correctAnswer.setVisibility(View.VISIBLE);
                correctAnswer.setText(results.get(position).correctAnswer);
            } else {
                correctAnswer.setVisibility(View.GONE);
            }
        }
        return row;
    }
}
