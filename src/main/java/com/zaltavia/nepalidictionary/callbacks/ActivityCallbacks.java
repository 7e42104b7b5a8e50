/*
 * Hooks a screen calls to set the host's toolbar title resource and switch navigation.
 */
package com.zaltavia.nepalidictionary.callbacks;

public interface ActivityCallbacks {
    void setToolbarTitle(int activityTitleId);
    void setNavigationEnabled(boolean enabled);
}
