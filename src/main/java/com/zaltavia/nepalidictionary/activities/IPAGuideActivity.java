/*
 * Shows the IPA pronunciation guide by loading a bundled HTML page from the app's assets into a
 * WebView; DictionaryMainActivity opens it when noIpaMode is false.
 */
package com.zaltavia.nepalidictionary.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.zaltavia.bangladictionary.R;

public class IPAGuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipa_guide);

        WebView view = this.findViewById(R.id.webview);
        view.loadUrl("file:///android_asset/ipa.html");
    }
}
