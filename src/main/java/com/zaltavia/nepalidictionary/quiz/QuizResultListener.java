package com.zaltavia.nepalidictionary.quiz;

// Receives the outcome of a finished quiz round
interface QuizResultListener {
    /**
     * correctCount runs from 0 to questionsPerQuiz. score adds 10 or 20 per correct answer.
     */
    void onQuizFinished(int correctCount, int score);
}
