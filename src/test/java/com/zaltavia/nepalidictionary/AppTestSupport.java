/*
 * Base class for app-level Robolectric tests. Each test calls launch, then drives the main
 * activity with helpers that type, tap rows and pick drawer or toolbar items. Each helper idles
 * the main looper, so posted work has run before the next assertion. Work that finishes on another
 * thread is awaited with waitFor.
 */
package com.zaltavia.nepalidictionary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.activities.DictionaryMainActivity;
import com.zaltavia.nepalidictionary.data.WordEntry;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Runs the launcher as the app starts and drives it the way a user does: typing, tapping rows,
 * picking drawer and options-menu items.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected DictionaryMainActivity activity;

    /**
     * The activity's static fields outlive a single test in the same process. They are reset
     * before each test so a mode or tap count can't leak into the next test.
     */
    @Before
    public void resetProcessState() {
        DictionaryMainActivity.nepaliMode = false;
        DictionaryMainActivity.clickCount = 0;
    }

    protected DictionaryMainActivity launch() {
        // setup takes the activity through create, start and resume before the first queued tasks
        // are drained.
        activity = Robolectric.buildActivity(DictionaryMainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until background work has delivered what the condition waits for. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 500 rounds of 10 ms, about five seconds in all. It idles after each sleep so
        // results posted back to the main thread get delivered.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        // One last check after the loop, so a condition met on the final round still passes.
        if (!condition.call()) throw new AssertionError("timed out");
    }

    protected void type(String text) {
        this.<TextView>view(R.id.edit_text_search).setText(text);
        idle();
    }

    protected void drawerItem(int id) {
        // performIdentifierAction runs the item's action as a tap would, without opening the
        // drawer.
        this.<NavigationView>view(R.id.nav_view).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected void menuItem(int id) {
        this.<Toolbar>view(R.id.toolbar).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected ListView list() {
        return view(R.id.fragment_instant_list_view);
    }

    protected WordEntry row(int position) {
        // Assumes the instant list's adapter returns WordEntry items.
        return (WordEntry) list().getAdapter().getItem(position);
    }

    protected void tapRow(int position) {
        shadowOf(list()).performItemClick(position);
        idle();
    }

    protected static String rowText(RecyclerView rows, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so this
        // only reads rows on screen.
        View item = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    protected int visibility(int id) {
        return view(id).getVisibility();
    }

    protected String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong type only fails with a ClassCastException where the
        // caller uses the result.
        return (T) activity.findViewById(id);
    }
}
