/*
 * Robolectric tests that drive NormalPracticeDetailActivity for teacher t10 through the AppDriver
 * helpers. Each test logs in first, starts the screen with its static launch method and builds it
 * from the intent that call started. Tests then press keys, pick questions in the dialog the
 * screen shows, and use await before checking progress, toasts and page views, because those
 * arrive asynchronously. A paper picked in the review strip starts a second re-marking screen,
 * which next() builds from the newest started intent.
 */
package whty.app.netread.ui.markdetail.normalpractice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import whty.app.netread.R;
import whty.app.netread.ui.markdetail.graffiti.GraffitiView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static whty.app.netread.AppDriver.await;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;
import static whty.app.netread.AppDriver.press;
import static whty.app.netread.AppDriver.row;
import static whty.app.netread.AppDriver.text;

/**
 * Practice marking on t10's own exams 3001 (items 601: 2 papers, 2 pages, full mark 10; 602: a second page the server does
 * not have), 3002 and 3003.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalPracticeDetailActivityTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test so that the marking screen always opens for a logged-in t10.
        login("t10", "123456");
        // Takes the screen the login started, which no test uses.
        nextStarted();
    }

    private static NormalPracticeDetailActivity open(String examId, String qid, int mode) throws Exception {
        // mode is passed through as the mark mode: 0 for normal marking, and 1 for the
        // problem-paper case the third test opens.
        NormalPracticeDetailActivity.launch(RuntimeEnvironment.getApplication(), examId, qid, mode);
        return next();
    }

    /** The screen the app has just started (a re-marking screen opened from the review strip). */
    private static NormalPracticeDetailActivity next() throws Exception {
        // setup() runs the whole create-start-resume sequence, so loading has begun by the time
        // the activity is returned.
        return Robolectric.buildActivity(NormalPracticeDetailActivity.class, nextStarted()).setup().get();
    }

    private static boolean empty(Activity a) {
        // The status layout's second-to-last child is taken as its empty view.
        ViewGroup status = a.findViewById(R.id.status_layout);
        // With fewer than two children, getChildAt gives null and isShown throws.
        return status.getChildAt(status.getChildCount() - 2).isShown();
    }

    /** The view of the dialog fragment shown last (flag panel or question picker). */
    private static View panel(NormalPracticeDetailActivity a) throws Exception {
        // Waits for at least one fragment, since shown.get(-1) would throw on an empty list.
        await(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        List<Fragment> shown = a.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is taken as the newest dialog.
        return shown.get(shown.size() - 1).getView();
    }

    @Test
    public void marksThePapersOfAQuestionThenMovesToTheNextQuestion() throws Exception {
        // A one-element array lets the anonymous receiver count into an effectively final local.
        int[] broadcasts = new int[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("broadcast_normal_practice_submit_paper_success"));
        // Question 2 first: its second page fails with a message; question 1 then shows its own two pages alone.
        NormalPracticeDetailActivity screen = open("3001", "602", 0);
        // Holds one view per loaded page.
        ViewGroup pages = screen.findViewById(R.id.paper_cotainer_ll);
        await(() -> "试卷加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the second page fails, only the first page is left.
        assertEquals(1, pages.getChildCount());
        press(screen, R.id.select_iv);
        // Row 0 of the picker is question 1.
        row(panel(screen).findViewById(R.id.question_rv), 0).findViewById(R.id.rb_question).performClick();
        // Waits on both the label and the page count so that question 1's pages have replaced
        // those of question 2.
        await(() -> "第1题".equals(text(screen, R.id.order_tv)) && pages.getChildCount() == 2);
        assertTrue(pages.getChildAt(1) instanceof GraffitiView);
        assertEquals("第1题", text(screen, R.id.order_tv));
        // Progress reads marked/total, here 0 of 2.
        assertEquals("(已阅0/2)", text(screen, R.id.progress_tv));

        // Keys are appended within the full mark: 1 then 5 would be 15 > 10.
        press(screen, R.id.tv_one, R.id.tv_five);
        // The rejected 5 leaves the score at 1.
        assertEquals("超过满分，请重新输入!", ShadowToast.getTextOfLatestToast());
        // Adding the half key to the 1 gives 1.5. paper_flag_iv then opens the flag panel that the
        // next lines use.
        press(screen, R.id.tv_half_one, R.id.paper_flag_iv);
        assertEquals("1.5分", text(screen, R.id.et_score_point));
        // Ticking the excellent-paper box in the panel shows the excellent flag on the screen
        // itself.
        panel(screen).findViewById(R.id.cb_excellent_paper).performClick();
        assertTrue(screen.findViewById(R.id.excellent_flag_iv).isShown());
        press(screen, R.id.tv_submit);
        await(() -> "(已阅1/2)".equals(text(screen, R.id.progress_tv)));
        // Each successful submit sends one local broadcast, so the count is now 1.
        assertEquals(1, broadcasts[0]);
        // The second paper's student is now shown.
        assertEquals("王芳", text(screen, R.id.student_name_tv));
        press(screen, R.id.iv_review);
        // The strip lists the paper just marked with the score it was given.
        assertEquals("1.5", text(row(screen.findViewById(R.id.rv_paper), 0), R.id.tv_score));

        press(screen, R.id.paper_flag_iv);
        // Marking the second paper as a problem paper asks for confirmation first.
        panel(screen).findViewById(R.id.cb_problem_paper).performClick();
        // The confirmation's buttons: 取消, 确定.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(2)).getChildAt(1).performClick();
        // With both papers done, the screen moves on to question 2.
        await(() -> "第2题".equals(text(screen, R.id.order_tv)));
        // Sending the problem paper also counts as a submission, so the count is now 2.
        assertEquals(2, broadcasts[0]);

        // The picker counts what is left per question; question 1, empty now, shows the empty view.
        press(screen, R.id.select_iv);
        // Row i of the picker is question i+1.
        View questions = panel(screen).findViewById(R.id.question_rv);
        // Each row reads "question N (K papers left)", so question 1 has 0 and question 2 has 1.
        assertEquals("评题1(共0道)", text(row(questions, 0), R.id.rb_question));
        assertEquals("评题2(共1道)", text(row(questions, 1), R.id.rb_question));
        row(questions, 0).findViewById(R.id.rb_question).performClick();
        // Picking a question with nothing left shows the empty view rather than a page.
        await(() -> empty(screen));
    }

    @Test
    public void theQuestionPickerClosesWhenTheScreenIsMadeAgain() throws Exception {
        // The screen is launched by hand because the test needs the controller for recreate().
        NormalPracticeDetailActivity.launch(RuntimeEnvironment.getApplication(), "3003", "605", 0);
        ActivityController<NormalPracticeDetailActivity> controller = Robolectric.buildActivity(NormalPracticeDetailActivity.class, nextStarted()).setup();
        await(() -> "第5题".equals(text(controller.get(), R.id.order_tv)));
        press(controller.get(), R.id.select_iv);
        panel(controller.get());
        // Destroys and rebuilds the activity, as a configuration change would.
        controller.recreate();
        NormalPracticeDetailActivity again = controller.get();
        // The picker opened before the rebuild must be gone afterwards, with no fragment left
        // attached.
        await(() -> again.getSupportFragmentManager().getFragments().isEmpty());
        await(() -> "第5题".equals(text(again, R.id.order_tv)));
        press(again, R.id.select_iv);
        // After the rebuild, the picker still lists question 5 with one paper.
        assertEquals("评题5(共1道)", text(row(panel(again).findViewById(R.id.question_rv), 0), R.id.rb_question));
    }

    @Test
    public void theBrokerGivesTheProblemPapersTheirScore() throws Exception {
        // Mode 1 opens the problem papers of item 603.
        NormalPracticeDetailActivity screen = open("3002", "603", 1);
        await(() -> "(已阅0/2)".equals(text(screen, R.id.progress_tv)));
        assertEquals("第3题", text(screen, R.id.order_tv));
        // In this mode the problem-paper label shows and the student name stays hidden.
        assertTrue(screen.findViewById(R.id.problem_paper_tv).isShown());
        assertFalse(screen.findViewById(R.id.student_name_tv).isShown());
        press(screen, R.id.tv_submit);
        // Submitting with no score given only shows a toast, and progress stays at 0/2.
        assertEquals("请先评分，再提交试卷", ShadowToast.getTextOfLatestToast());
        // The seven key alone gives a score of 7.
        press(screen, R.id.tv_seven, R.id.tv_submit);
        await(() -> "(已阅1/2)".equals(text(screen, R.id.progress_tv)));
        assertEquals("提交卷子成功", ShadowToast.getTextOfLatestToast());
        // The full-score key marks the last paper, and the screen then moves on to question 4.
        press(screen, R.id.tv_full_score, R.id.tv_submit);
        await(() -> "第4题".equals(text(screen, R.id.order_tv)));

        NormalPracticeDetailActivity again = open("3002", "603", 1);
        // Opening 603 again finds no papers left, so the empty view shows.
        await(() -> empty(again));
    }

    @Test
    public void theReviewStripReMarksTheFinishedPapers() throws Exception {
        NormalPracticeDetailActivity screen = open("3003", "605", 0);
        await(() -> "第5题".equals(text(screen, R.id.order_tv)));
        press(screen, R.id.iv_review);
        View strip = screen.findViewById(R.id.rv_paper);
        // Row 0 is a marked paper with score 6; row 1 shows "问题卷" (problem paper) in place of a
        // score.
        assertEquals("6", text(row(strip, 0), R.id.tv_score));
        assertEquals("问题卷", text(row(strip, 1), R.id.tv_score));
        // The adapter is kept so the test can later see that the strip was filled again with a new
        // one.
        Object listed = ((RecyclerView) strip).getAdapter();
        // Clicking a strip row starts a re-marking screen, which next() builds.
        row(strip, 0).performClick();

        // The score filled in is the one submitted (S2); only the excellent flag changes.
        NormalPracticeDetailActivity review = next();
        ViewGroup pages = review.findViewById(R.id.paper_cotainer_ll);
        await(() -> pages.getChildCount() == 1);
        // The page is kept so the test can later tell that the problem paper's page has replaced
        // it.
        View page = pages.getChildAt(0);
        // The previous score is filled in with the 分 (points) suffix.
        assertEquals("6分", text(review, R.id.et_score_point));
        press(review, R.id.paper_flag_iv);
        panel(review).findViewById(R.id.cb_excellent_paper).performClick();
        press(review, R.id.tv_submit);

        // The problem paper comes next with its own pages and no score (S3), and it ends the review.
        await(() -> review.findViewById(R.id.problem_paper_tv).isShown());
        // The problem paper starts with a blank score.
        assertEquals("", text(review, R.id.et_score_point));
        await(() -> pages.getChildCount() == 1 && pages.getChildAt(0) != page);
        press(review, R.id.tv_submit);
        // Submitting the last paper closes the review screen with a toast that says the review of
        // this question is done.
        await(review::isFinishing);
        assertEquals("本题卷子已回评完成", ShadowToast.getTextOfLatestToast());

        press(screen, R.id.iv_review);
        // Opening the strip again gives a new adapter, which shows that the list was reloaded.
        await(() -> ((RecyclerView) strip).getAdapter() != listed);
        assertEquals("6", text(row(strip, 0), R.id.tv_score));
        row(strip, 0).performClick();
        NormalPracticeDetailActivity again = next();
        // The re-marked paper now carries the excellent flag.
        await(() -> again.findViewById(R.id.excellent_flag_iv).isShown());
    }
}
