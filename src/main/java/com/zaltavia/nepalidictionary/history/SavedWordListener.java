/*
 * Receives the word text of a tapped history row, plus the toolbar hooks.
 */
package com.zaltavia.nepalidictionary.history;

import com.zaltavia.nepalidictionary.callbacks.ActivityCallbacks;

public interface SavedWordListener extends ActivityCallbacks {
    void onWordClicked(String word);
}
