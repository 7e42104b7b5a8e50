/*
 * Holds a quiz word and its answer options as a stack; the game pops the top option as the correct
 * answer.
 */
package com.zaltavia.nepalidictionary.quiz;

import java.util.Stack;

public class QuizQuestion {
    private Stack<String> options;
    private String word;

    public QuizQuestion(String word, Stack<String> options){
        this.options = options;
        this.word = word;
    }

    public Stack<String> getOptions() {
        return options;
    }

    public String getWord() {
        return word;
    }
}
