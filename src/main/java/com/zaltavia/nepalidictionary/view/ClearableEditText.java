/*
 * Shows a clear icon at the field's end only while it holds text, and empties the field when a
 * touch is released over that icon. A text watcher updates the icon after every change, so typing,
 * code and the icon tap all add or remove it through the same path.
 */
package com.zaltavia.nepalidictionary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The toolbar search field: shows a clear icon at its end while it holds text, and empties itself
 * when that icon is tapped.
 */
public class ClearableEditText extends AppCompatEditText {
    private final Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws a drawable at its bounds, so without this the icon would have
        // zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Handles text the superclass constructor already applied from the XML attributes.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        setCompoundDrawables(null, null, length() > 0 ? clearIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: width 500, right padding 16 and a 48-pixel icon mean any release at x ≥ 436
        // clears the field. The hit zone includes the padding.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // This fires the watcher, which hides the icon. Returning true keeps the release from
            // reaching the superclass.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
