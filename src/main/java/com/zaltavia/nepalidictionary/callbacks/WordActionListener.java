package com.zaltavia.nepalidictionary.callbacks;

/**
 * Called with the word tapped in the list; also carries the toolbar callbacks.
 */
public interface WordActionListener extends ActivityCallbacks {
    void onWordTapped(String word);
}
