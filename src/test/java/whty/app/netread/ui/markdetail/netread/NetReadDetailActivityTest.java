/*
 * Drives the online marking screen end to end for account t4. open goes from login through
 * question progress, the row's popup and a role entry, then waits until the progress labels are
 * filled. The tests score with the keypad or the option grid, submit, flag papers, re-mark from
 * history, switch questions and reach the finished state. Each result is checked on screen and,
 * where a submission is involved, in the server's marking history read through history. The
 * remaining helpers read digits from labels, the stacked page height, a dialog fragment's view and
 * a point's score, and find a view by its exact text.
 */
package whty.app.netread.ui.markdetail.netread;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import uk.co.senab.photoview.PhotoView;
import whty.app.netread.R;
import whty.app.netread.ui.markdetail.adapter.PointAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whty.app.netread.AppDriver.await;
import static whty.app.netread.AppDriver.failView;
import static whty.app.netread.AppDriver.failsAndRetries;
import static whty.app.netread.AppDriver.get;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;
import static whty.app.netread.AppDriver.press;
import static whty.app.netread.AppDriver.row;
import static whty.app.netread.AppDriver.text;

/**
 * Online marking on data of its own: t4's exam 网阅练习, question 1 (item 501: points of 4 by halves and 6, two pages,
 * ten papers; t4 marks and brokers it), 2 (502: three pages, two of four papers marked), 3 (503: all marked) and 4 (504: a
 * page the server does not have).
 */
@RunWith(RobolectricTestRunner.class)
public class NetReadDetailActivityTest {

    /** Logs t4 in, opens the question progress of 网阅练习 数学 and picks the question's role entry in its popup. */
    private static NetReadDetailActivity open(int question, int entry) throws Exception {
        Activity login = login("t4", "123456");
        nextStarted();
        // Launches question progress from the login activity's context for the exam and subject
        // ids of 网阅练习 数学; the intent it starts becomes the activity built next.
        QuestionProgressActivity.launch(login, "1201", "51");
        QuestionProgressActivity progress = Robolectric.buildActivity(QuestionProgressActivity.class, nextStarted()).setup().get();
        // question is the row position (0 for question 1), and entry is the popup entry's view id,
        // such as tv_start_mark or tv_deal_problem.
        row(progress.findViewById(R.id.rv_teach_info), question).findViewById(R.id.iv_edit).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(entry).performClick();
        NetReadDetailActivity screen = Robolectric.buildActivity(NetReadDetailActivity.class, nextStarted()).setup().get();
        // Either condition means the counts are in: the remainder label is shown, or, when the
        // queue is finished and the remainder is hidden, the progress label closes its own
        // bracket, as with "(已阅2)".
        await(() -> screen.findViewById(R.id.remainder_tv).isShown() || text(screen, R.id.progress_tv).endsWith(")"));
        return screen;
    }

    private static int number(Activity a, int id) {
        // Drops every non-digit and parses what is left: " / 剩余8)" gives 8. A label with no digits
        // throws NumberFormatException.
        return Integer.parseInt(text(a, id).replaceAll("\\D", ""));
    }

    /** The height of the paper shown, its pages stacked in one PhotoView (0 while none is). */
    private static int paperHeight(Activity a) {
        ViewGroup pages = a.findViewById(R.id.paper_cotainer_ll);
        // With two pages of 320 px each, stacked into one bitmap, this returns 640. It returns 0
        // when the container has no child or more than one.
        return pages.getChildCount() == 1 ? ((BitmapDrawable) ((PhotoView) pages.getChildAt(0)).getDrawable()).getBitmap().getHeight() : 0;
    }

    private static View dialogView(NetReadDetailActivity a) throws Exception {
        // Waits until a fragment exists, then takes the first one as the dialog opened by the
        // preceding press.
        await(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static String score(RecyclerView points, int position) throws Exception {
        return text(row(points, position), R.id.et_score_point);
    }

    private static View withText(View root, String text) {
        // Depth-first search that returns the first TextView, buttons included, whose text equals
        // the string exactly, or null when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean rests(Activity a) {
        // Requires the message to be both found under status_layout and shown, since the view can
        // exist while hidden.
        View found = withText(a.findViewById(R.id.status_layout), "这题改完了，休息一下吧");
        return found != null && found.isShown();
    }

    private static JsonArray history(String item, String marker) throws Exception {
        String answer = get("http://reportcenter.example:18040/ezp-service/mobile/getHistory?markItemId=" + item + "&markerId=" + marker);
        // Returns result.histories for the item and marker; the tests treat the last element as
        // the newest submission.
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("result").getAsJsonArray("histories");
    }

    @Test
    public void loadShowsTheQuestionAndItsStackedPagesAndAFailedLoadRetries() throws Exception {
        NetReadDetailActivity screen = open(0, R.id.tv_start_mark);
        assertEquals("第1题", text(screen, R.id.order_tv));
        assertTrue(text(screen, R.id.progress_tv).matches("\\(已阅\\d+"));
        assertTrue(text(screen, R.id.remainder_tv).matches(" / 剩余\\d+\\)"));
        // Question 1 has two pages, so the stacked image is 2 × 320 = 640 px high.
        await(() -> paperHeight(screen) == 2 * 320);

        // Same exam and item but a marker id the server doesn't know, so the load fails and offers
        // the retry.
        NetReadDetailActivity.launchV3(screen, "1201", "51", "501", "MK404", "Normal");
        NetReadDetailActivity unknown = Robolectric.buildActivity(NetReadDetailActivity.class, nextStarted()).setup().get();
        failsAndRetries(unknown.findViewById(R.id.status_layout));
        // No question loaded: the keys have nothing to score.
        press(unknown, R.id.tv_one, R.id.tv_full_score, R.id.tv_submit);
    }

    @Test
    public void keypadScoresTheSelectedPointWithinItsRangeAndClears() throws Exception {
        NetReadDetailActivity screen = open(0, R.id.tv_start_mark);
        RecyclerView points = screen.findViewById(R.id.rv_score_point);
        // Point 0 runs from 0 to 4 by halves, so 5 is refused with this toast and nothing is
        // scored.
        press(screen, R.id.tv_five);
        assertEquals("输入的分数不满足要求", ShadowToast.getTextOfLatestToast());
        // A 3 followed by the half key makes 3.5, shown both as the total and, with the 分 suffix,
        // on point 0's row.
        press(screen, R.id.tv_three, R.id.tv_half_one);
        assertEquals("3.5", text(screen, R.id.tv_total_score));
        await(() -> "3.5分".equals(score(points, 0)));
        press(screen, R.id.iv_panel_clear_score);
        assertEquals("", text(screen, R.id.tv_total_score));
        await(() -> "".equals(score(points, 0)));

        // Point 1 runs from 0 to 6, so the full-score key gives 6 and the zero key then overwrites
        // it with 0.
        row(points, 1).performClick();
        press(screen, R.id.tv_full_score);
        assertEquals("6", text(screen, R.id.tv_total_score));
        await(() -> "6分".equals(score(points, 1)));
        press(screen, R.id.tv_zero_score);
        await(() -> "0分".equals(score(points, 1)));

        // A digit typed after moving to another point replaces that point's score.
        press(screen, R.id.tv_one);
        row(points, 0).performClick();
        press(screen, R.id.tv_three);
        // Neither the 1 typed earlier nor the 3 typed on point 0 carries into point 1: its score
        // becomes 2.
        row(points, 1).performClick();
        press(screen, R.id.tv_two);
        await(() -> "2分".equals(score(points, 1)));
    }

    @Test
    public void aPageThatCannotBeFetchedOffersTheRetry() throws Exception {
        NetReadDetailActivity screen = open(3, R.id.tv_start_mark);
        // Question 4's page is missing on the server: the fail view appears and no paper bitmap is
        // set.
        await(failView(screen.findViewById(R.id.status_layout))::isShown);
        assertEquals(0, paperHeight(screen));
    }

    @Test
    public void optionGridScoresTheSelectedPoint() throws Exception {
        NetReadDetailActivity screen = open(0, R.id.tv_start_mark);
        // The mode dialog's select option swaps the keypad panel for the option grid.
        press(screen, R.id.mark_change_iv);
        dialogView(screen).findViewById(R.id.rb_select_mark).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.dvl_panel).getVisibility());
        assertTrue(screen.findViewById(R.id.rl_select_scoring).isShown());
        RecyclerView grid = screen.findViewById(R.id.rv_seclet_scoring), points = screen.findViewById(R.id.rv_score_point);
        // Point 0 offers 0, 0.5, … 4, which is nine options, so position 5 is 2.5.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("2.5", text(row(grid, 5), R.id.rb_score));
        row(grid, 5).findViewById(R.id.rb_score).performClick();
        assertEquals("2.5", text(screen, R.id.tv_seclet_scoring_total_score));
        await(() -> "2.5分".equals(score(points, 0)));

        // 提交 moves on to point 1 (0 to 6 by ones): the grid offers its values, and a pick scores it.
        int left = number(screen, R.id.remainder_tv);
        press(screen, R.id.tv_select_scoring_submit);
        // Point 1 offers 0 to 6 by ones, seven options; its total starts empty.
        await(() -> grid.getAdapter().getItemCount() == 7);
        assertEquals("", text(screen, R.id.tv_seclet_scoring_total_score));
        row(grid, 5).findViewById(R.id.rb_score).performClick();
        await(() -> "5分".equals(score(points, 1)));
        // Going back to point 0 restores its nine options and its 2.5, so each point keeps its own
        // score.
        row(points, 0).performClick();
        await(() -> grid.getAdapter().getItemCount() == 9);
        assertEquals("2.5", text(screen, R.id.tv_seclet_scoring_total_score));
        // With both points scored, submit sends [2.5, 5.0] and moves on to the next paper, one
        // fewer remaining.
        press(screen, R.id.tv_select_scoring_submit);
        await(() -> number(screen, R.id.remainder_tv) == left - 1);
        JsonArray marked = history("501", "MK5011");
        assertEquals("[2.5,5.0]", marked.get(marked.size() - 1).getAsJsonObject().get("pointsScore").toString());
    }

    @Test
    public void submitMovesToAnUnscoredPointThenSendsTheScoresAndLoadsTheNextPaper() throws Exception {
        NetReadDetailActivity screen = open(0, R.id.tv_start_mark);
        int read = number(screen, R.id.progress_tv), left = number(screen, R.id.remainder_tv);
        PointAdapter points = (PointAdapter) ((RecyclerView) screen.findViewById(R.id.rv_score_point)).getAdapter();
        // Scoring 2 on point 0 then submitting only moves the selection to unscored point 1;
        // nothing is sent.
        press(screen, R.id.tv_two, R.id.tv_submit);
        assertEquals(1, points.getSelectedIndex());
        press(screen, R.id.tv_submit);
        // Past the last point the selection goes on from the first, and the keys still score it.
        assertEquals(0, points.getSelectedIndex());
        // The 2 and the submit score point 0 and move to point 1; the 5 and the submit then send,
        // giving a total of 2 + 5 = 7.
        press(screen, R.id.tv_two, R.id.tv_submit, R.id.tv_five, R.id.tv_submit);
        await(() -> number(screen, R.id.remainder_tv) == left - 1);
        // A submission moves one paper from remaining to read.
        assertEquals(read + 1, number(screen, R.id.progress_tv));
        JsonArray marked = history("501", "MK5011");
        JsonObject last = marked.get(marked.size() - 1).getAsJsonObject();
        assertEquals(7f, last.get("score").getAsFloat(), 0);
        assertEquals("[2.0,5.0]", last.get("pointsScore").toString());
    }

    @Test
    public void flagsShowTheStampAndTheSubmitKeepsTheCategory() throws Exception {
        NetReadDetailActivity screen = open(0, R.id.tv_start_mark);
        int left = number(screen, R.id.remainder_tv);
        press(screen, R.id.paper_flag_iv);
        // Ticking the excellent box in the flag dialog shows the excellent stamp on the paper.
        dialogView(screen).findViewById(R.id.cb_excellent_paper).performClick();
        assertTrue(screen.findViewById(R.id.excellent_flag_iv).isShown());
        // Full scores on both points, 4 and 6, then the send; the history record's catagory field
        // must read 1 for the excellent flag.
        press(screen, R.id.tv_full_score, R.id.tv_submit, R.id.tv_full_score, R.id.tv_submit);
        await(() -> number(screen, R.id.remainder_tv) == left - 1);
        // Polled rather than read once, so the check tolerates the record arriving late.
        await(() -> {
            JsonArray marked = history("501", "MK5011");
            return marked.get(marked.size() - 1).getAsJsonObject().get("catagory").getAsInt() == 1;
        });
    }

    /**
     * Native graphics gives real text measurement for the label width check below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProblemPaperGoesToTheBrokerWhoMarksIt() throws Exception {
        NetReadDetailActivity screen = open(0, R.id.tv_start_mark);
        int left = number(screen, R.id.remainder_tv);
        press(screen, R.id.paper_flag_iv);
        // Ticking the problem box asks for confirmation; confirming sends the paper away as a
        // problem paper, so the marker has one fewer left.
        dialogView(screen).findViewById(R.id.cb_problem_paper).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(withText(confirm, "是否提交当前试卷为问题卷？").isShown());
        withText(confirm, "确定").performClick();
        await(() -> number(screen, R.id.remainder_tv) == left - 1);

        // The same account reopens question 1 through the deal-problem entry, where that paper is
        // now the only one left.
        NetReadDetailActivity broker = open(0, R.id.tv_deal_problem);
        assertEquals("问题卷", text(broker, R.id.problem_paper_tv));
        // The label shows whole in the top bar at the default 320 dp width, with real font metrics.
        TextView label = broker.findViewById(R.id.problem_paper_tv);
        int shown = label.getWidth();
        // If the label were clipped, its laid-out width would be smaller than its unconstrained
        // measured width.
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(label.getMeasuredWidth(), shown);
        assertEquals(" / 剩余1)", text(broker, R.id.remainder_tv));
        // The broker gets no flag button; after full scores on both points the queue is empty and
        // the rest message shows.
        assertFalse(broker.findViewById(R.id.paper_flag_iv).isShown());
        press(broker, R.id.tv_full_score, R.id.tv_submit, R.id.tv_full_score, R.id.tv_submit);
        await(() -> rests(broker));
    }

    @Test
    public void historyOpensReMarkingWhichStoresTheNewScoresAndClosesAfterTheLast() throws Exception {
        NetReadDetailActivity screen = open(1, R.id.tv_start_mark);
        // The review list shows the two papers already marked on question 2, scored 3.0 and 4.0.
        press(screen, R.id.iv_review);
        View first = row(screen.findViewById(R.id.rv_paper), 0);
        assertEquals("3.0", text(first, R.id.tv_score));
        assertEquals("4.0", text(row(screen.findViewById(R.id.rv_paper), 1), R.id.tv_score));
        first.performClick();
        Parcel parcel = Parcel.obtain();
        nextStarted().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The intent as the system delivers it: through a parcel.
        NetReadDetailActivity remark = Robolectric.buildActivity(NetReadDetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        RecyclerView points = remark.findViewById(R.id.rv_score_point);
        // Re-marking opens with the paper's stored score, 3 on point 0, and the progress label
        // reads 回评 instead of a count.
        await(() -> "3分".equals(score(points, 0)));
        assertEquals("回评", text(remark, R.id.progress_tv));
        // A 5 and submit store 5 for the first history paper and load the second, whose stored 4
        // appears.
        press(remark, R.id.tv_five, R.id.tv_submit);
        await(() -> "4分".equals(score(points, 0)));
        assertEquals(5f, history("502", "MK5021").get(0).getAsJsonObject().get("score").getAsFloat(), 0);
        // The second paper is the last one: after its submit the screen finishes with this toast,
        // and history entry 1 now holds 2.
        press(remark, R.id.tv_two, R.id.tv_submit);
        await(remark::isFinishing);
        assertEquals("本题已经回评完", ShadowToast.getTextOfLatestToast());
        assertEquals(2f, history("502", "MK5021").get(1).getAsJsonObject().get("score").getAsFloat(), 0);
    }

    @Test
    public void switchingQuestionLoadsTheChosenOne() throws Exception {
        NetReadDetailActivity screen = open(0, R.id.tv_start_mark);
        press(screen, R.id.select_iv);
        // The question dialog lists the questions as 评题N, with the current one checked.
        RecyclerView questions = dialogView(screen).findViewById(R.id.question_rv);
        assertEquals("评题2", text(row(questions, 1), R.id.rb_question));
        assertTrue(((RadioButton) row(questions, 0).findViewById(R.id.rb_question)).isChecked());
        row(questions, 1).findViewById(R.id.rb_question).performClick();
        await(() -> "第2题".equals(text(screen, R.id.order_tv)));
        // Question 2 has three pages (960 px stacked) and two of its four papers still to mark.
        await(() -> paperHeight(screen) == 3 * 320);
        assertEquals(" / 剩余2)", text(screen, R.id.remainder_tv));
        press(screen, R.id.select_iv);
        RecyclerView again = dialogView(screen).findViewById(R.id.question_rv);
        // Reopening the dialog shows the check moved to question 2 and cleared from question 1.
        assertTrue(((RadioButton) row(again, 1).findViewById(R.id.rb_question)).isChecked());
        assertFalse(((RadioButton) row(again, 0).findViewById(R.id.rb_question)).isChecked());
    }

    @Test
    public void aFinishedQueueRestsAndBackCloses() throws Exception {
        NetReadDetailActivity screen = open(2, R.id.tv_start_mark);
        // Question 3 is fully marked: the rest message shows, progress reads the read count alone
        // and the remainder is hidden.
        await(() -> rests(screen));
        assertEquals("(已阅2)", text(screen, R.id.progress_tv));
        assertFalse(screen.findViewById(R.id.remainder_tv).isShown());
        // Back finishes the screen even from the rest state.
        press(screen, R.id.back_ll);
        assertTrue(screen.isFinishing());
    }
}
