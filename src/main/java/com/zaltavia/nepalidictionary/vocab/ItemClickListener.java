/*
 * Reports a row tap or long press with its view and adapter position.
 */
package com.zaltavia.nepalidictionary.vocab;

import android.view.View;

public interface ItemClickListener {
    void onItemAction(View view, final int position, final boolean longPress);
}
