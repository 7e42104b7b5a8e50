/*
 * Told the code of a tapped topic; also carries the toolbar hooks.
 */
package com.zaltavia.nepalidictionary.vocab;

import com.zaltavia.nepalidictionary.callbacks.ActivityCallbacks;

public interface VocabNavigationListener extends ActivityCallbacks {
    void onTopicSelected(String topic);
}
