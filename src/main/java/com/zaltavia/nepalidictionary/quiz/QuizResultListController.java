package com.zaltavia.nepalidictionary.quiz;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bluelinelabs.conductor.Controller;
import com.zaltavia.bangladictionary.R;

public class QuizResultListController extends Controller {

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_quiz_result, container, false);
        ListView listView = view.findViewById(R.id.activity_quiz_result_listview);
        // Shows the most recent round from the static QuizGameController.quizResults. That list is
        // replaced with a new one when the next game controller runs onAttach.
        QuizResultAdapter listAdapter = new QuizResultAdapter(view.getContext(), R.id.activity_quiz_result_listview, QuizGameController.quizResults);

        if (listView != null) {
            listView.setAdapter(listAdapter);
        }
        return view;
    }


}
