package com.zaltavia.nepalidictionary.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaltavia.bangladictionary.R;

public class LicenseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static page naming the open-source libraries the app uses and their licences.
        setContentView(R.layout.activity_license);
    }
}
