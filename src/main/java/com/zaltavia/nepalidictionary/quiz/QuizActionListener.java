/*
 * Callbacks that the result dialog uses to start a new quiz or open the answers list.
 */
package com.zaltavia.nepalidictionary.quiz;

public interface QuizActionListener {
    void restartQuiz();
    void showResults();
}
