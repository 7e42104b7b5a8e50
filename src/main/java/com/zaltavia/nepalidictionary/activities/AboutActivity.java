/*
 * Builds the about screen entirely in code with the AboutPage library. In order, it shows the app
 * name with a fixed version label, an intro description, a share action, a licenses link, a
 * privacy-policy link, the store entry, a contact heading and an email entry. Each element gets
 * its click behaviour either as an Intent for the library to start or as an OnClickListener.
 */
package com.zaltavia.nepalidictionary.activities;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zaltavia.bangladictionary.R;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The version is a literal appended to the app name and is not read from the installed
        // package.
        final Element titleAppVersion = new Element().setTitle(getString(R.string.app_name) + " 1.8").setTitleStyle(Typeface.BOLD);
        // Tapping this element starts LicenseActivity through the intent attached to it.
        final Element titleLicenses = new Element().setTitle(getString(R.string.open_source_licenses)).setTitleStyle(Typeface.BOLD).setIntent(new Intent(this, LicenseActivity.class));
        // Has no action of its own and serves as a heading above the email entry added after it.
        final Element titleWebsite = new Element().setTitle(getString(R.string.contact_text));
        final Element shareApp = new Element().setTitle("Share").setTitleStyle(Typeface.BOLD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends plain text made of the store URL prefix from resources followed by this
                // package name; the chooser lets the user pick which app receives it.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT,
                        "Download " + getApplicationContext().getString(R.string.app_name) + " from "
                                + getString(R.string.play_url) + getPackageName());
                i.setType(getString(R.string.text_plani));

                startActivity(Intent.createChooser(i,
                        getString(R.string.share_app_with)));
            }
        });
        final Element titlePrivacy = new Element().setTitle("Privacy Policy").setTitleStyle(Typeface.BOLD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy URL from resources in whichever app handles ACTION_VIEW for
                // it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.privacy_url))); startActivity(i);
            }
        });

        // isRTL(false) keeps a left-to-right layout; rows appear in the order the items are added
        // below.
        final View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setImage(R.drawable.ic_launcher)
                .addItem(titleAppVersion)
                .setDescription(getString(R.string.intro_text))
                .addItem(shareApp)
                .addItem(titleLicenses)
                .addItem(titlePrivacy)
                .addPlayStore(getPackageName())
                .addItem(titleWebsite)
                .addEmail(getString(R.string.email_id))
                .create();
        setContentView(aboutPage);
    }



}
