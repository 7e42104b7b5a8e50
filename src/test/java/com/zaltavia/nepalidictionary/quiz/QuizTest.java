/*
 * Robolectric tests that play full ten-question quiz rounds started from the navigation drawer,
 * driving time by advancing the main looper's clock instead of waiting. The helpers find the
 * option button tagged correct, read button backgrounds and progress-circle colours, and step the
 * countdown. The tests then check scores, colours, the results dialog, counters stored in default
 * SharedPreferences, and QuizGameController's static quizResults list, which play again empties.
 */
package com.zaltavia.nepalidictionary.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.zaltavia.bangladictionary.R;
import com.zaltavia.nepalidictionary.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class QuizTest extends AppTestSupport {
    /**
     * Kept so a test can recreate, pause and resume the same quiz activity.
     */
    private ActivityController<QuizActivity> quizController;
    private QuizActivity quiz;

    /**
     * Advances the main looper clock and runs the tasks that fall due; for example 0.05 becomes 50
     * ms, and the cast drops any fraction of a millisecond.
     */
    private static void seconds(double s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (s * 1000)));
    }

    /**
     * Polls in 50 ms steps until the countdown shows exactly shown; if that text never appears,
     * the loop does not end.
     */
    private void countDownTo(String shown) {
        while (!quizText(R.id.countDownTimer).equals(shown)) {
            seconds(0.05);
        }
    }

    private <T extends View> T quizView(int id) {
        return quiz.findViewById(id);
    }

    private String quizText(int id) {
        return this.<TextView>quizView(id).getText().toString();
    }

    /**
     * Needs a button tagged correct, and if several are tagged the last one wins. A wrong option
     * is the first button whose text differs from the correct one's, so this works wherever the
     * answer sits among the four.
     */
    private Button option(boolean correct) {
        int[] ids = {R.id.quiz_option_1, R.id.quiz_option_2, R.id.quiz_option_3, R.id.quiz_option_4};
        Button right = null;
        for (int id : ids) {
            Button b = quizView(id);
            if ("correct".equals(b.getTag())) right = b;
        }
        if (correct) return right;
        for (int id : ids) {
            Button b = quizView(id);
            if (!b.getText().equals(right.getText())) return b;
        }
        throw new AssertionError("no wrong option");
    }

    private int color(int res) {
        return ContextCompat.getColor(quiz, res);
    }

    private int background(Button b) {
        return ((ColorDrawable) b.getBackground()).getColor();
    }

    private int circle(int i) {
        LinearLayout circles = quizView(R.id.circle_container);
        // Each circle is a GradientDrawable, and its fill is read as the default colour of its
        // ColorStateList.
        return ((GradientDrawable) ((ImageView) circles.getChildAt(i)).getDrawable()).getColor().getDefaultColor();
    }

    private void startQuizFromTheDrawer() {
        launch();
        drawerItem(R.id.nav_games);
        // The drawer only records the intent, so the quiz is built from it by hand and its
        // controller is kept.
        quizController = Robolectric.buildActivity(QuizActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        quiz = quizController.get();
        idle();
    }

    @Test
    public void aRoundScoresCountsDownColoursCirclesAndEndsWithResults() {
        startQuizFromTheDrawer();
        assertEquals("10", quizText(R.id.countDownTimer));
        assertFalse(quizText(R.id.quiz_question).isEmpty());

        // 1: right at 10 scores 20; a second tap does not count.
        Button right = option(true);
        right.performClick();
        // The wrong option tapped after the right one must leave the right one green and the
        // result count at 1.
        option(false).performClick();
        assertEquals(color(R.color.quiz_correct), background(right));
        assertEquals(1, QuizGameController.quizResults.size());
        seconds(1);
        assertEquals("20", quizText(R.id.quiz_score));

        // 2: wrong: red, then the right one shows.
        Button wrong = option(false);
        right = option(true);
        wrong.performClick();
        assertEquals(color(R.color.red), background(wrong));
        // The correct option turns green only after a delay, and it is seen 0.2 seconds after the
        // tap.
        seconds(0.2);
        assertEquals(color(R.color.quiz_correct), background(right));
        seconds(0.8);
        assertEquals("20", quizText(R.id.quiz_score));

        // 3: right while 6 shows scores 20; 4: right while 5 shows scores 10, countdown red.
        countDownTo("6");
        option(true).performClick();
        seconds(1);
        countDownTo("5");
        assertEquals(color(R.color.white), this.<TextView>quizView(R.id.countDownTimer).getCurrentTextColor());
        option(true).performClick();
        seconds(1);
        assertEquals("50", quizText(R.id.quiz_score));

        // 5: the countdown turns red from 4 and runs out; a late tap does not count.
        countDownTo("4");
        assertEquals(color(R.color.red), this.<TextView>quizView(R.id.countDownTimer).getCurrentTextColor());
        // At zero the timed-out question is recorded as result 4 with an empty answer. The tap
        // after that adds nothing, so the count stays at 5.
        countDownTo("0");
        seconds(1);
        assertEquals("Time up!", ShadowToast.getTextOfLatestToast());
        assertEquals(color(R.color.quiz_correct), background(option(true)));
        option(true).performClick();
        assertEquals(5, QuizGameController.quizResults.size());
        assertEquals("", QuizGameController.quizResults.get(4).selectedAnswer);
        seconds(1);

        // The last answer gets no extra second, so the circles are read before the results dialog
        // appears.
        for (int i = 5; i < 10; i++) {
            option(true).performClick();
            if (i < 9) seconds(1);
        }
        // Each circle keeps its own colour.
        int green = color(R.color.quiz_correct), red = color(R.color.quiz_incorrect);
        // Red marks question 2, which was answered wrong, and question 5, which timed out.
        int[] expected = {green, red, green, green, red, green, green, green, green, green};
        for (int i = 0; i < 10; i++) {
            assertEquals("circle " + i, expected[i], circle(i));
        }
        seconds(1);
        // A score of 150 is the 50 above plus five quick right answers at 20 each; 8 correct is
        // ten minus those two misses.
        assertEquals("8 correct of 10", quizText(R.id.dialog_quiz_text_view_result));
        assertEquals("150", quizText(R.id.quiz_result_score));
        SharedPreferences stats = PreferenceManager.getDefaultSharedPreferences(quiz);
        assertEquals(1, stats.getInt("quiz_game", 0));
        assertEquals(10, stats.getInt("total_questions", 0));
        assertEquals(10, QuizGameController.quizResults.size());

        this.<Button>quizView(R.id.dialog_quiz_quit).performClick();
        assertTrue(quiz.isFinishing());
    }

    /**
     * Answers the first wrongAnswers questions wrongly and the rest correctly. It waits a second
     * after each answer so that the next question, or after the tenth the results, appears.
     */
    private void playRound(int wrongAnswers) {
        for (int i = 0; i < 10; i++) {
            option(i >= wrongAnswers).performClick();
            seconds(1);
        }
    }

    @Test
    public void playAgainStartsAFreshRoundAndAnswersListTheRound() {
        startQuizFromTheDrawer();
        // Turning the screen keeps the one game on the stack.
        quiz = quizController.recreate().get();
        idle();
        // Attaching to the same container hands back the router that already exists, so a back
        // stack of 1 shows that recreation did not push a second game.
        assertEquals(1, Conductor.attachRouter(quiz, quizView(R.id.quiz_container), null).getBackstackSize());
        playRound(1);
        assertEquals("9 correct of 10", quizText(R.id.dialog_quiz_text_view_result));
        // Leaving and coming back under the results starts no countdown.
        quizController.pause().resume();
        seconds(15);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(10, QuizGameController.quizResults.size());
        this.<Button>quizView(R.id.dialog_quiz_play_again).performClick();
        idle();
        assertEquals("0", quizText(R.id.quiz_score));
        assertTrue(QuizGameController.quizResults.isEmpty());
        playRound(1);
        assertEquals("9 correct of 10", quizText(R.id.dialog_quiz_text_view_result));
        // Nine right answers at 20 each make 180.
        assertEquals("180", quizText(R.id.quiz_result_score));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(quiz).getInt("quiz_game", 0));

        this.<Button>quizView(R.id.dialog_result).performClick();
        idle();
        ListView answers = quizView(R.id.activity_quiz_result_listview);
        assertEquals(10, answers.getCount());
        // Row 0 is the wrong answer because playRound(1) misses only the first question.
        View wrongRow = answers.getAdapter().getView(0, null, answers);
        View rightRow = answers.getAdapter().getView(1, null, answers);
        QuizAnswer first = QuizGameController.quizResults.get(0);
        assertEquals(first.word, ((TextView) wrongRow.findViewById(R.id.quiz_result_word)).getText().toString());
        assertNotEquals(first.correctAnswer, first.selectedAnswer);
        TextView shownCorrect = wrongRow.findViewById(R.id.quiz_result_correct);
        assertEquals(View.VISIBLE, shownCorrect.getVisibility());
        assertEquals(first.correctAnswer, shownCorrect.getText().toString());
        assertEquals(View.GONE, rightRow.findViewById(R.id.quiz_result_correct).getVisibility());
        assertEquals(Color.GREEN, ((TextView) rightRow.findViewById(R.id.quiz_result_answered)).getCurrentTextColor());
        // A green row reused for a wrong answer is not green.
        View reused = answers.getAdapter().getView(0, rightRow, answers);
        assertNotEquals(Color.GREEN, ((TextView) reused.findViewById(R.id.quiz_result_answered)).getCurrentTextColor());
    }
}
