/*
 * Single callback that delivers a chosen word as a string, without toolbar hooks.
 */
package com.zaltavia.nepalidictionary.selection;

public interface WordChoiceListener {
    void onWordChosen(String word);
}
