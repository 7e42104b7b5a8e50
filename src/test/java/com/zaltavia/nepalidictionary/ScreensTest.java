/*
 * Robolectric tests that open the app's secondary screens from the main activity's navigation
 * drawer and check what they show and which intents their rows start. Each test first calls the
 * inherited launch(). It then either taps a drawer item through startedFromDrawer, which reads the
 * intent Robolectric recorded and builds the target activity from it, or works on the main
 * activity directly. Clicks are checked through getNextStartedActivity, which hands out recorded
 * intents one at a time, so each click is followed by its own read before the next click.
 */
package com.zaltavia.nepalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.activities.AboutActivity;
import com.zaltavia.nepalidictionary.activities.IPAGuideActivity;
import com.zaltavia.nepalidictionary.activities.LicenseActivity;
import com.zaltavia.nepalidictionary.activities.NoIPAGuideActivity;
import com.zaltavia.nepalidictionary.quiz.QuizActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

public class ScreensTest extends AppTestSupport {

    /**
     * Robolectric only records a started intent and never creates the activity. So this checks
     * that the recorded intent names screen, then builds and resumes that activity from the same
     * intent itself, and idle() runs whatever the new screen posted before the caller inspects it.
     */
    private Activity startedFromDrawer(int item, Class<? extends Activity> screen) {
        drawerItem(item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return started;
    }

    /**
     * Depth-first search in child order for the first TextView whose whole text equals text. It
     * returns null when nothing matches, so callers either assert non-null or click on the result
     * straight away.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of a static page: a scroll view holding one text view. */
    private static String pageText(Activity page) {
        // The casts assume exactly that shape; any other layout throws ClassCastException instead
        // of returning text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    /**
     * A holder exists only for rows already laid out, and the row background must be a plain
     * ColorDrawable.
     */
    private int rowColour(RecyclerView rows, int position) {
        return ((ColorDrawable) rows.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    @Test
    public void vocabListsNumberedTopicsAndOpensATopicsSortedWords() {
        launch();
        drawerItem(R.id.vocab);
        assertEquals("Vocabulary", title());
        assertEquals(View.GONE, visibility(R.id.edit_text_search));
        RecyclerView topics = view(R.id.controller_vocab_recycler);
        assertEquals(4, topics.getAdapter().getItemCount());
        assertEquals("1", rowText(topics, 0, R.id.lessons_index));
        assertEquals("Body", rowText(topics, 0, R.id.lessons_title_txt_view));
        assertEquals("रङहरू", rowText(topics, 1, R.id.lesson_desc_txt_view));
        // Topic rows alternate colours by position: row 0 takes colorLessonMeaning1 and row 1
        // takes colorLessonMeaning2.
        assertEquals(ContextCompat.getColor(activity, R.color.colorLessonMeaning1), rowColour(topics, 0));
        assertEquals(ContextCompat.getColor(activity, R.color.colorLessonMeaning2), rowColour(topics, 1));

        // Row 1, whose description is रङहरू, opens a list of five words that are checked in
        // alphabetical order.
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        RecyclerView words = view(R.id.lesson_recycler_view);
        assertEquals(5, words.getAdapter().getItemCount());
        String[] sorted = {"black", "blue", "green", "red", "yellow"};
        for (int i = 0; i < sorted.length; i++) {
            assertEquals(sorted[i], rowText(words, i, R.id.lesson_word));
        }
        assertEquals("कालो", rowText(words, 0, R.id.lesson_meaning));
        assertEquals(ContextCompat.getColor(activity, R.color.colorLessonWord2), rowColour(words, 1));
    }

    @Test
    public void ipaGuideShowsTheShippedPageAndTheOtherGuideItsText() throws Exception {
        launch();
        Activity guide = startedFromDrawer(R.id.nav_ipa_guide, IPAGuideActivity.class);
        WebView page = guide.findViewById(R.id.webview);
        // The shadow only records the loaded URL and renders nothing, so the asset's content is
        // read and checked separately.
        assertEquals("file:///android_asset/ipa.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream html = guide.getAssets().open("ipa.html")) {
            assertTrue(new String(html.readAllBytes(), "UTF-8").contains("<td>/kæt/</td><td>/क्याट्/</td>"));
        }

        assertTrue(pageText(Robolectric.setupActivity(NoIPAGuideActivity.class)).startsWith("Pronunciation guide"));
    }

    @Test
    public void aboutShowsTheAppAndEachItemDoesItsJob() {
        launch();
        Activity about = startedFromDrawer(R.id.nav_about, AboutActivity.class);
        View page = about.findViewById(android.R.id.content);
        assertTrue(findText(page, "Nepali Dictionary 1.8") != null);
        assertTrue(findText(page, about.getString(R.string.intro_text)) != null);
        assertTrue(findText(page, "Contact us") != null);

        // Share starts a chooser, and the actual send intent sits inside it under EXTRA_INTENT.
        findText(page, "Share").performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Download Nepali Dictionary from https://play.google.com/store/apps/details?id=com.zaltavia.bangladictionary",
                share.getStringExtra(Intent.EXTRA_TEXT));

        findText(page, "Privacy Policy").performClick();
        assertEquals(about.getString(R.string.privacy_url), shadowOf(about).getNextStartedActivity().getDataString());
        findText(page, "Rate us on the Play Store").performClick();
        assertEquals("market://details?id=com.zaltavia.bangladictionary", shadowOf(about).getNextStartedActivity().getDataString());
        // AboutPage.addEmail titles its row with the address itself, so the row is found by that
        // text.
        findText(page, "support@example.com").performClick();
        assertEquals("mailto:support@example.com", shadowOf(about).getNextStartedActivity().getDataString());

        findText(page, "Open source licenses").performClick();
        Intent licences = shadowOf(about).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), licences.getComponent().getClassName());
        Activity licencePage = Robolectric.buildActivity(LicenseActivity.class, licences).setup().get();
        assertTrue(pageText(licencePage).contains("Conductor: Apache License 2.0"));
    }

    @Test
    public void noAdLoadsSoBannersHideAndBackStillWorks() {
        launch();
        // AdView as built here reports every load to its listener as failed, so the banner is
        // expected hidden. Back from an opened entry must then return to the word list rather than
        // finish the activity.
        assertEquals(View.GONE, visibility(R.id.adView));
        tapRow(1);
        activity.onBackPressed();
        idle();
        assertEquals("Dictionary", title());
        assertEquals("able", row(0).word);
        assertTrue(!activity.isFinishing());

        Activity quiz = startedFromDrawer(R.id.nav_games, QuizActivity.class);
        assertEquals(View.GONE, quiz.findViewById(R.id.quiz_adView).getVisibility());
    }
}
