package com.zaltavia.nepalidictionary.callbacks;

/**
 * Called with the word on a long press; also carries the toolbar callbacks.
 */
public interface WordActionListener extends ActivityCallbacks {
    void onWordLongPressed(String word);
}
