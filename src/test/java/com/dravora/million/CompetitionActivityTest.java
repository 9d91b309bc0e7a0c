/*
 * Drives CompetitionActivity under Robolectric through whole games and checks what the screen,
 * sounds, aids and saved file positions show. Two clocks are in play: pass moves the main looper's
 * clock, which runs the 30-second countdown, while sleepIdling lets real time go by for the answer
 * reveal and idles the looper meanwhile. The tests wait 3300 ms to see an answer marked and 3200
 * ms more for what follows, so 6500 ms covers a whole reveal. Helpers find the current question
 * through quizzes and quizOrder, and read colours, images and sounds through Robolectric shadows.
 * Many tests set quizOrder or replace a quizzes entry directly to reach a case without playing up
 * to it.
 */
package com.dravora.million;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompetitionActivityTest {

    private CompetitionActivity activity;

    @Before
    public void setUp() throws Exception {
        // launch returns once 15 questions are in, or after 500 rounds of 20 ms (about ten
        // seconds) at most, so each test starts on question 0 with the countdown running.
        activity = StartApp.launch();
        // The file positions are saved just after the last question is read.
        sleepIdling(300);
    }

    /** Real time passes (the reveal delays are java.util.Timer), the main looper runs what is due. */
    private static void sleepIdling(long millis) throws InterruptedException {
        // Works by wall-clock time, not by the looper's clock, because the reveal delays only
        // advance as real time passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs whatever fell due during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The countdown's clock: the main looper's time moves on. */
    private static void pass(int seconds) {
        // Nothing sleeps here, so delays that run on real time do not advance; only work timed on
        // the looper, such as the countdown, moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int right() {
        // The question's right answer number, 1 to 4, for whichever question quizOrder points at.
        return activity.quizzes.get(activity.quizOrder).getmRightAnswer();
    }

    private Button rightButton() {
        // Maps the 1-based number to the 0-based array: right answer 3 gives btChoices[2].
        return activity.btChoices[right() - 1];
    }

    private Button wrongButton() {
        // Takes the first enabled button that is not the right one, so buttons blanked by the
        // two-answer aid are skipped.
        for (Button choice : activity.btChoices) {
            if (choice != rightButton() && choice.isEnabled()) {
                return choice;
            }
        }
        throw new AssertionError("no wrong answer left");
    }

    private static int color(android.view.View view) {
        // The cast holds only for backgrounds set as a plain colour; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int lastSound() {
        return shadowOf(activity.sound).getSourceResId();
    }

    private int timer() {
        // Throws NumberFormatException if the timer text is not a whole number.
        return Integer.parseInt(activity.txtTimer.getText().toString());
    }

    private void click(android.view.View view) {
        // performClick runs the listener even on a disabled view, so this check keeps the tests to
        // clicks a player could make.
        assertTrue(view.isEnabled());
        view.performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void assertAid(ImageButton aid, boolean live, int image) {
        assertEquals(live, aid.isEnabled());
        assertEquals(image, image(aid));
    }

    @Test
    public void startGameReadsFifteenQuestionsFromTheAssetsAndRunsTheCountdown() {
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(15, activity.quizzes.size());
        // 1+1+1 easy, 2+3+1 normal and 3+2+1 hard: where each file's first question stands.
        int[] places = {0, 1, 2, 3, 5, 8, 9, 12, 14};
        String[] firsts = {"كم عدد أيام الأسبوع؟", "كم عدد أركان الإسلام؟", "كم عدد لاعبي فريق كرة القدم داخل الملعب؟",
                "ما أكبر كوكب في المجموعة الشمسية؟", "كم عدد سور القرآن الكريم؟",
                "أين أقيمت أول بطولة لكأس العالم لكرة القدم عام 1930؟", "ما أصغر دولة في العالم مساحة؟",
                "ما السورة التي لا تبدأ بالبسملة؟", "أي منتخب فاز بأكبر عدد من بطولات كأس العالم لكرة القدم؟"};
        for (int i = 0; i < places.length; i++) {
            assertEquals(firsts[i], activity.quizzes.get(places[i]).getmQuizTitle());
        }
        assertEquals("كم عدد أيام الأسبوع؟", activity.btQuiz.getText().toString());
        assertEquals("5", activity.btFirstAnswer.getText().toString());
        assertEquals("8", activity.btForthAnswer.getText().toString());
        assertEquals(R.raw.first_quiz, lastSound());
        // Only the drop is checked, not the starting value: 10 s of looper time must take exactly
        // 10 off the timer.
        int start = timer();
        pass(10);
        assertEquals(start - 10, timer());
    }

    @Test
    public void rightAnswerTurnsGreenWinsTheStepAndBringsTheNextQuestion() throws Exception {
        // Uses up 10 s first, so the 30 checked after the reveal shows the new question restarted
        // the countdown instead of continuing it.
        pass(10);
        Button answer = rightButton();
        click(answer);
        assertEquals(Color.YELLOW, color(answer));
        assertFalse(activity.btFirstAnswer.isEnabled());
        // The clicked answer stays yellow and every answer is locked until the reveal turns it
        // green and lights the first prize step.
        sleepIdling(3300);
        assertEquals(Color.GREEN, color(answer));
        assertEquals(Color.GREEN, color(activity.txt100));
        assertEquals(R.raw.right_ans, lastSound());
        sleepIdling(3200);
        assertEquals(1, activity.quizOrder);
        assertEquals(activity.quizzes.get(1).getmQuizTitle(), activity.btQuiz.getText().toString());
        assertTrue(activity.btFirstAnswer.isEnabled());
        assertEquals(30, timer());
        // The fresh countdown runs: 30 becomes 28 after 2 s.
        pass(2);
        assertEquals(28, timer());
    }

    @Test
    public void wrongAnswerShowsTheRightOneAndTheEndDialogWithNothingWon() throws Exception {
        Button answer = wrongButton();
        click(answer);
        assertEquals(Color.YELLOW, color(answer));
        sleepIdling(3300);
        assertEquals(Color.RED, color(answer));
        assertEquals(Color.GREEN, color(rightButton()));
        assertEquals(R.raw.wrong_anser, lastSound());
        // With no prize step green, the end dialog's balance is 0.
        sleepIdling(3200);
        assertTrue(dialog().isShowing());
        assertEquals("0", ((TextView) dialog().findViewById(R.id.txtBalance)).getText().toString());
    }

    @Test
    public void endDialogShowsThePrizeOfTheRightAnswersSoFar() throws Exception {
        // Jumps to question 8 and marks the seventh step green, as if seven answers had been won;
        // a wrong answer then ends the game with that step's 4000.
        activity.quizOrder = 7;
        activity.stepsTextView[6].setBackgroundColor(Color.GREEN);
        click(wrongButton());
        sleepIdling(6500);
        assertEquals("4000", ((TextView) dialog().findViewById(R.id.txtBalance)).getText().toString());
        // The end clears the won step's green back to transparent.
        assertEquals(Color.TRANSPARENT, color(activity.txt4000));
    }

    @Test
    public void runningOutOfTimePlaysTheTimeoutAndLeaves() {
        // 29 s of the 30 s countdown leaves the game running; 2 s more pass its end.
        pass(29);
        assertFalse(activity.isFinishing());
        pass(2);
        assertEquals(R.raw.timeout, lastSound());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringTheCountdownStopsItWithTheActivity() {
        activity.onBackPressed();
        // onBackPressed alone does not run the lifecycle here, so the controller pauses, stops and
        // destroys the activity as the system would.
        StartApp.controller.pause().stop().destroy();
        int left = timer();
        pass(31);
        // The text is unchanged after more than the whole 30 s, so the countdown stopped with the
        // activity, and the player was released and cleared.
        assertEquals(left, timer());
        assertNull(activity.sound);
    }

    @Test
    public void midGameAdRestartsTheCountdownAndKeepsTheGame() throws Exception {
        click(activity.imbtFreind);
        dialog().findViewById(R.id.btBack).performClick();
        // Winning the question at quizOrder 2 brings the mid-game ad; its close is posted on the
        // main looper and runs during sleepIdling.
        activity.quizOrder = 2;
        click(rightButton());
        sleepIdling(6500);
        assertEquals(3, activity.quizOrder);
        assertEquals(15, activity.quizzes.size());
        // The friend aid used before the ad stays spent, so the game goes on instead of starting
        // over.
        assertAid(activity.imbtFreind, false, R.drawable.freind_cancel);
        assertEquals(activity.quizzes.get(3).getmQuizTitle(), activity.btQuiz.getText().toString());
        assertEquals(30, timer());
        pass(5);
        assertEquals(25, timer());
    }

    /** Answers wrong and waits for the end dialog. */
    private Dialog loseGame() throws InterruptedException {
        click(wrongButton());
        // 6500 ms covers both stages of the reveal, up to the end dialog.
        sleepIdling(6500);
        return dialog();
    }

    @Test
    public void endDialogBackLeavesTheGame() throws Exception {
        loseGame().findViewById(R.id.btBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endDialogNewGameStartsAFreshGameWithTheAidsBack() throws Exception {
        // Spends all three aids first, so the new game has to give back each one.
        click(activity.imbtTwo_answer);
        click(activity.imbtFans);
        dialog().findViewById(R.id.btBack).performClick();
        click(activity.imbtFreind);
        dialog().findViewById(R.id.btBack).performClick();
        // After the two-answer aid only one wrong answer is still enabled, and wrongButton finds
        // it.
        Dialog end = loseGame();
        end.findViewById(R.id.btNewGame).performClick();
        assertFalse(end.isShowing());
        StartApp.waitForGame(activity);
        assertEquals(0, activity.quizOrder);
        assertEquals(15, activity.quizzes.size());
        // The next question of each file: the second easy one of general.
        assertEquals("ما عاصمة مصر؟", activity.btQuiz.getText().toString());
        assertAid(activity.imbtTwo_answer, true, R.drawable.two_answer);
        assertAid(activity.imbtFreind, true, R.drawable.freind);
        assertAid(activity.imbtFans, true, R.drawable.fans);
        assertTrue(activity.btFirstAnswer.isEnabled());
        assertEquals(30, timer());
    }

    @Test
    public void millionDialogNewGameStartsOneFreshGame() throws Exception {
        activity.quizOrder = 14;
        // Winning the question at quizOrder 14, the fifteenth and last, brings the million dialog.
        click(rightButton());
        sleepIdling(6500);
        Dialog million = dialog();
        assertTrue(million.isShowing());
        assertEquals(R.raw.inter, lastSound());
        million.findViewById(R.id.btNewGame).performClick();
        StartApp.waitForGame(activity);
        sleepIdling(500);
        assertEquals(15, activity.quizzes.size());
        assertEquals(0, activity.quizOrder);
        // The click at 20 s must stop the only countdown: 15 s more passes the 30 s mark and the
        // activity still does not finish.
        pass(20);
        click(rightButton());
        pass(15);
        assertFalse(activity.isFinishing());
        // The reveal of that answer ends within this test.
        sleepIdling(6500);
    }

    @Test
    public void millionDialogBackLeavesTheGame() throws Exception {
        activity.quizOrder = 14;
        click(rightButton());
        sleepIdling(6500);
        dialog().findViewById(R.id.btBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoAnswerAidBlanksTwoWrongAnswers() {
        int right = right();
        click(activity.imbtTwo_answer);
        assertAid(activity.imbtTwo_answer, false, R.drawable.two_answer_cancel);
        int left = 0;
        for (Button choice : activity.btChoices) {
            if (choice.isEnabled()) {
                left++;
                assertFalse(choice.getText().toString().isEmpty());
            } else {
                assertTrue(choice.getText().toString().isEmpty());
            }
        }
        // Two wrong answers are disabled with empty text, leaving the right one and one other.
        assertEquals(2, left);
        assertTrue(activity.btChoices[right - 1].isEnabled());
    }

    @Test
    public void twoAnswerAidKeepsTheRightAnswerAndOneOther() {
        // Right answer 1 keeps 1 and 4, 2 keeps 2 and 3, 3 keeps 3 and 4, 4 keeps 2 and 4.
        int[][] kept = {{1, 4}, {2, 3}, {3, 4}, {2, 4}};
        for (int right = 1; right <= 4; right++) {
            // Replaces question 0 in place, so the aid reads each right-answer number in turn.
            activity.quizzes.set(0, new quiz("?", "a", "b", "c", "d", right));
            for (Button choice : activity.btChoices) {
                // Re-enables and refills all four answers, because the previous round disabled
                // two.
                choice.setEnabled(true);
                choice.setText("x");
            }
            // performClick, not click: the aid button is disabled after its first use, and
            // performClick still runs its listener.
            activity.imbtTwo_answer.performClick();
            for (int i = 1; i <= 4; i++) {
                boolean keep = i == kept[right - 1][0] || i == kept[right - 1][1];
                assertEquals("right " + right + ", answer " + i, keep, activity.btChoices[i - 1].isEnabled());
            }
        }
    }

    @Test
    public void friendAidShowsTheRightAnswer() {
        String answer = rightButton().getText().toString();
        click(activity.imbtFreind);
        assertAid(activity.imbtFreind, false, R.drawable.freind_cancel);
        assertEquals(answer, ((TextView) dialog().findViewById(R.id.txtAnswer)).getText().toString());
        dialog().findViewById(R.id.btBack).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void fansAidShowsTheVoteForTheRightAnswer() {
        int[] votes = {R.drawable.fans1, R.drawable.fans2, R.drawable.fans3, R.drawable.fans4};
        int right = right();
        click(activity.imbtFans);
        assertAid(activity.imbtFans, false, R.drawable.fans_cancel);
        // The vote image is chosen by the right answer's number: fans1 for answer 1 up to fans4
        // for answer 4.
        assertEquals(votes[right - 1], image((ImageView) dialog().findViewById(R.id.imgFans)));
        for (int r = 1; r <= 4; r++) {
            activity.quizzes.set(0, new quiz("?", "a", "b", "c", "d", r));
            // Clicked again while disabled, so that each right answer 1 to 4 is checked against
            // its image.
            activity.imbtFans.performClick();
            assertEquals(votes[r - 1], image((ImageView) dialog().findViewById(R.id.imgFans)));
        }
    }

    @Test
    public void videoAidPausesTheCountdownShowsTheFriendAndIsUsedUpAfterTwo() {
        String answer = rightButton().getText().toString();
        pass(10);
        int left = timer();
        click(activity.imbtTwo_video);
        // pass(0) runs the rewarded video's posted callbacks, the reward and then the close,
        // without moving the clock.
        pass(0);
        assertEquals(answer, ((TextView) dialog().findViewById(R.id.txtAnswer)).getText().toString());
        // The countdown goes on from the seconds on screen; drawing a frame takes a few ms.
        assertTrue(timer() == left || timer() == left - 1);
        // After one use the aid is still live; it is spent only after a second one.
        pass(5);
        assertAid(activity.imbtTwo_video, true, R.drawable.video);
        left = timer();
        click(activity.imbtTwo_video);
        pass(0);
        assertAid(activity.imbtTwo_video, false, R.drawable.video_cancel);
        // The countdown goes on from the value on screen: with 20 shown, 18 s later the game is
        // still on and 3 s more run it out.
        pass(left - 2);
        assertFalse(activity.isFinishing());
        pass(3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoAidWithNoVideoReadySaysSoAndTheCountdownRuns() {
        // MobileAds hands out one shared instance, so showing it here uses up the video the
        // activity loaded and leaves none ready.
        MobileAds.getRewardedVideoAdInstance(activity).show();
        Object countdown = activity.countDownTimer;
        click(activity.imbtTwo_video);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("لا يوجد فيديو الان", shadowOf(notice).getMessage().toString());
        // The same countdown object keeps running: mCancelled is CountDownTimer's private flag,
        // read by reflection.
        assertSame(countdown, activity.countDownTimer);
        assertFalse((Boolean) ReflectionHelpers.getField(countdown, "mCancelled"));
        assertAid(activity.imbtTwo_video, true, R.drawable.video);
    }

    @Test
    public void nextGameStartsAfterTheQuestionsAlreadyShown() throws Exception {
        // A second launch reads the positions saved by the first game, so each file goes on past
        // the questions already used.
        CompetitionActivity next = StartApp.launch();
        assertNotSame(activity, next);
        assertEquals("ما عاصمة مصر؟", next.quizzes.get(0).getmQuizTitle());
        assertEquals("كم عدد قارات العالم؟", next.quizzes.get(3).getmQuizTitle());
    }

    @Test
    public void aFileThatRunsOutStartsAgainFromItsFirstQuestion() throws Exception {
        SharedPreferences preferences = activity.getSharedPreferences(CompetitionActivity.PREFRENCEQuizOrder, 0);
        // Positions 3 and 5 run these two files out, so each must wrap to its first question.
        preferences.edit().putInt("easyQuizOrderGeneral", 3).putInt("normalQuizOrderIslam", 5).commit();
        CompetitionActivity next = StartApp.launch();
        // Gives the second game time to save its positions before they are read.
        sleepIdling(300);
        assertEquals("كم عدد أيام الأسبوع؟", next.quizzes.get(0).getmQuizTitle());
        assertEquals("كم عدد سور القرآن الكريم؟", next.quizzes.get(5).getmQuizTitle());
        // The saved positions count the questions just read from the start: 1 from the easy
        // general file and 3 from the normal Islam file, whose three questions fill places 5 to 7.
        assertEquals(1, preferences.getInt("easyQuizOrderGeneral", -1));
        assertEquals(3, preferences.getInt("normalQuizOrderIslam", -1));
    }
}
