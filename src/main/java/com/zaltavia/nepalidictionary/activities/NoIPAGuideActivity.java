/*
 * Shows a guide screen that has only a layout, opened from the drawer in place of the IPA guide
 * when noIpaMode is set.
 */
package com.zaltavia.nepalidictionary.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaltavia.bangladictionary.R;

public class NoIPAGuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_ipa_guide);
    }
}
