/*
 * Checks the native progress screens reached from the main screen's task cards. fromCard logs in
 * t1, waits for the pager card titled with the exam, taps its progress button and builds whichever
 * screen starts, after asserting its class. The tests then cover subject lists with counts and
 * refresh, question rows whose teacher lines fold out, the subject picker, a marker's own-line
 * view, and the role popup that starts marking. rows waits until a RecyclerView has laid out
 * exactly the given number of children.
 */
package whty.app.netread.ui.markdetail.netread;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import whty.app.netread.R;
import whty.app.netread.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static whty.app.netread.AppDriver.await;
import static whty.app.netread.AppDriver.failView;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;
import static whty.app.netread.AppDriver.pullDown;
import static whty.app.netread.AppDriver.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /** Logs in as t1 and taps "查看阅卷进度" on the exam's task card; returns the screen that opens. */
    private static <T extends Activity> T fromCard(String exam, Class<T> screen) throws Exception {
        login("t1", "123456");
        nextStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager cards = main.findViewById(R.id.viewpager);
        // One-element array so the lambda can record the card, since captured locals must be
        // effectively final.
        View[] card = new View[1];
        await(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                // Scans the pager's current children on every poll, so a card laid out later is
                // still found; the last match wins.
                if (exam.equals(text(cards.getChildAt(i), R.id.mask_title))) card[0] = cards.getChildAt(i);
            }
            return card[0] != null;
        });
        card[0].findViewById(R.id.tv_deal_zhongcai_paper).performClick();
        return open(nextStarted(), screen);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView rows(RecyclerView rows, int count) throws Exception {
        // Counts laid-out child views, not adapter items, so an opened detail row raises the
        // count.
        await(() -> rows.getChildCount() == count);
        return rows;
    }

    private static int count(View row, int id) {
        // Takes the number after the first space: "报名 4" gives 4.
        return Integer.parseInt(text(row, id).split(" ")[1]);
    }

    /** The bindings' click listener takes one click until the main looper runs again: await runs it. */
    private static void back(Activity screen) throws Exception {
        screen.findViewById(R.id.tv_back).performClick();
        await(screen::isFinishing);
    }

    /** The teacher lines under an opened question row. */
    private static String teachers(View detail) {
        RecyclerView lines = detail.findViewById(R.id.rv_teacher_progress);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            // Parses each review count only to require that it is numeric; the value itself isn't
            // compared.
            Integer.parseInt(text(lines.getChildAt(i), R.id.tv_reviewNum));
            names.append(text(lines.getChildAt(i), R.id.tv_name)).append(' ');
        }
        return names.toString().trim();
    }

    /** Taps the row's edit icon: the popup's visible entries; then taps the entry and returns the started intent. */
    private static Intent choose(View row, String entries, int entry) throws Exception {
        row.findViewById(R.id.iv_edit).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StringBuilder shown = new StringBuilder();
        // The entries are checked in a fixed order (start marking, deal problem, deal arbitration)
        // and only visible ones are joined, by single spaces.
        for (int id : new int[]{R.id.tv_start_mark, R.id.tv_deal_problem, R.id.tv_deal_zc}) {
            if (popup.findViewById(id).getVisibility() == View.VISIBLE) shown.append(text(popup, id)).append(' ');
        }
        assertEquals(entries, shown.toString().trim());
        popup.findViewById(entry).performClick();
        Intent mark = nextStarted();
        assertEquals(NetReadDetailActivity.class.getName(), mark.getComponent().getClassName());
        return mark;
    }

    @Test
    public void allSubjectsShowTheCountsRefreshAndOpenTheDetail() throws Exception {
        AllSubjectActivity all = fromCard("期中考试", AllSubjectActivity.class);
        assertEquals("各科阅卷进度", all.tvTitle.getText());
        View math = rows(all.recyclerView, 2).getChildAt(0);
        assertEquals("数学", text(math, R.id.tv_name));
        assertEquals("报名 4", text(math, R.id.tv_studentCount));
        assertEquals("扫描 4", text(math, R.id.tv_scan));
        int complete = count(math, R.id.tv_complete);
        // Done plus remaining must equal the 4 registered, and the bar shows the integer
        // percentage: 3 done gives 75.
        assertEquals(4, complete + count(math, R.id.tv_surplus));
        assertEquals(100 * complete / 4, ((ProgressBar) math.findViewById(R.id.pb_progress)).getProgress());
        assertEquals("扫描 3", text(all.recyclerView.getChildAt(1), R.id.tv_scan));
        // The subject icon arrives later, so the test waits for a bitmap rather than checking
        // once.
        await(() -> ((ImageView) math.findViewById(R.id.iv_icon)).getDrawable() instanceof BitmapDrawable);

        ((TextView) math.findViewById(R.id.tv_scan)).setText("");
        pullDown(all.smartRefreshLayout);
        await(() -> text(all.recyclerView.getChildAt(0), R.id.tv_scan).equals("扫描 4"));
        back(all);
    }

    @Test
    public void anExamWithoutSubjectsShowsTheEmptyViewAndAnUnknownOneTheFailViewWithRetry() throws Exception {
        AllSubjectActivity all = fromCard("期中考试", AllSubjectActivity.class);
        AllSubjectActivity.launch(all, "1101");
        AllSubjectActivity empty = open(nextStarted(), AllSubjectActivity.class);
        // The empty view is read as the status layout's third child.
        TextView emptyView = (TextView) empty.statusLayout.getChildAt(2);
        await(emptyView::isShown);
        assertEquals("暂无数据", emptyView.getText());

        AllSubjectActivity.launch(all, "9999");
        AllSubjectActivity failed = open(nextStarted(), AllSubjectActivity.class);
        View retry = failView(failed.statusLayout);
        await(retry::isShown);
        // Switching to loading first means the fail view can only come back if the retry reloads
        // and fails again.
        failed.statusLayout.showLoadingView();
        retry.performClick();
        await(retry::isShown);
    }

    @Test
    public void aSubjectRowOpensItsQuestionsWhoseTeachersFoldOut() throws Exception {
        AllSubjectActivity all = fromCard("期中考试", AllSubjectActivity.class);
        rows(all.recyclerView, 2).getChildAt(0).performClick();
        SubjectProgressDetailActivity detail = open(nextStarted(), SubjectProgressDetailActivity.class);
        assertEquals("科目进度详情", detail.tvTitle.getText());
        RecyclerView rows = rows(detail.recyclerView, 2);
        assertEquals("13", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("总数 4", text(rows.getChildAt(0), R.id.tv_total_num));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_edit).getVisibility());

        // Opening a question inserts its teacher lines as a row at position 1, so three children
        // are laid out; folding removes it and question 14 moves back to position 1.
        rows.getChildAt(0).performClick();
        rows(rows, 3);
        assertEquals("张老师 李老师", teachers(rows.getChildAt(1)));
        rows.getChildAt(1).findViewById(R.id.rl_fold).performClick();
        assertEquals("14", text(rows(rows, 2).getChildAt(1), R.id.tv_name));
        back(detail);

        // Launched with 4 as the last argument, the same subject's rows hide the edit icon.
        SubjectProgressDetailActivity.launch(all, "11", "1001", 4);
        SubjectProgressDetailActivity closed = open(nextStarted(), SubjectProgressDetailActivity.class);
        assertEquals(View.GONE, rows(closed.recyclerView, 2).getChildAt(0).findViewById(R.id.iv_edit).getVisibility());
    }

    @Test
    public void thePickerOpensTheQuestionsOfASubject() throws Exception {
        MulSubjectActivity mul = fromCard("六校联考", MulSubjectActivity.class);
        assertEquals("各科阅卷进度", mul.tvTitle.getText());
        RecyclerView rows = rows(mul.recyclerView, 2);
        assertEquals("英语", text(rows.getChildAt(0), R.id.tv_name));
        rows.getChildAt(1).performClick();
        QuestionProgressActivity questions = open(nextStarted(), QuestionProgressActivity.class);
        assertEquals("32", text(rows(questions.recyclerView, 1).getChildAt(0), R.id.tv_name));
        assertEquals("1003", questions.examId);
        back(mul);
    }

    @Test
    public void aMarkerSeesOnlyHisOwnLineUnderAQuestion() throws Exception {
        // For this exam the card opens the questions directly, and the opened row lists a single
        // teacher line.
        QuestionProgressActivity questions = fromCard("五月月考", QuestionProgressActivity.class);
        assertEquals("题目进度详情", questions.tvTitle.getText());
        RecyclerView rows = rows(questions.recyclerView, 1);
        assertEquals("21", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("总数 3", text(rows.getChildAt(0), R.id.tv_total_num));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_edit).getVisibility());
        rows.getChildAt(0).performClick();
        assertEquals("张老师", teachers(rows(rows, 2).getChildAt(1)));
        back(questions);
    }

    @Test
    public void thePopupOffersTheEntriesOfTheMarkersRoles() throws Exception {
        AllSubjectActivity all = fromCard("期中考试", AllSubjectActivity.class);
        SubjectProgressDetailActivity.launch(all, "11", "1001", 2);
        SubjectProgressDetailActivity math = open(nextStarted(), SubjectProgressDetailActivity.class);
        RecyclerView rows = rows(math.recyclerView, 2);
        // The first marker holds all three roles; the arbitration entry starts marking as Arbiter
        // with that marker's ids.
        Intent mark = choose(rows.getChildAt(0), "开始评分 处理问题 处理仲裁", R.id.tv_deal_zc);
        assertEquals("MK1013", mark.getStringExtra("markerId"));
        assertEquals("Arbiter", mark.getStringExtra("role"));
        assertEquals("101", mark.getStringExtra("markItemId"));
        assertEquals("1001", mark.getStringExtra("examId"));
        assertEquals("MK1021", choose(rows.getChildAt(1), "开始评分", R.id.tv_start_mark).getStringExtra("markerId"));

        SubjectProgressDetailActivity.launch(all, "12", "1001", 2);
        SubjectProgressDetailActivity physics = open(nextStarted(), SubjectProgressDetailActivity.class);
        // Subject 12's only row offers just the problem entry, which starts marking as Broker.
        mark = choose(rows(physics.recyclerView, 1).getChildAt(0), "处理问题", R.id.tv_deal_problem);
        assertEquals("MK1032", mark.getStringExtra("markerId"));
        assertEquals("Broker", mark.getStringExtra("role"));
    }
}
