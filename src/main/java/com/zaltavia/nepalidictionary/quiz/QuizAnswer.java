/*
 * One result row: the quiz word, its correct answer and the chosen answer, which is empty when
 * time ran out.
 */
package com.zaltavia.nepalidictionary.quiz;

class QuizAnswer {
    String word;
    String selectedAnswer;
    String correctAnswer;
    public QuizAnswer(String word, String correctAnswer, String selectedAnswer){
        this.word = word;
        this.selectedAnswer = selectedAnswer;
        this.correctAnswer = correctAnswer;
    }

}
