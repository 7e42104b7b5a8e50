/*
 * Adds a word-selected callback to the shared toolbar and navigation hooks.
 */
package com.zaltavia.nepalidictionary.callbacks;

public interface WordSelectListener extends ActivityCallbacks {
    void onWordSelected(String word);
}
