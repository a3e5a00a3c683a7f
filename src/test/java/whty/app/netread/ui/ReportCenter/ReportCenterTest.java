/*
 * Tests the report tab of the main screen against the exam lists the server hands out. served()
 * fetches the same list pages straight from the server and collects the exam names by regex, so
 * each check compares what the ListView shows with what the server returns for the same filters.
 * reports() logs in and opens the tab, while row(), loadMore() and chip() reach into the list and
 * into the filter panel, whose chips lie in rows of four. The tests cover paging, the empty text,
 * the filter groups and opening a report in the web viewer.
 */
package whty.app.netread.ui.ReportCenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import whty.app.netread.R;
import whty.app.netread.entity.ReportBean;
import whty.app.netread.ui.MainActivity;
import whty.app.netread.util.DateUtil;
import whty.app.netread.widget.FragmentTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whty.app.netread.AppDriver.await;
import static whty.app.netread.AppDriver.drag;
import static whty.app.netread.AppDriver.failAndRetry;
import static whty.app.netread.AppDriver.get;
import static whty.app.netread.AppDriver.js;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;
import static whty.app.netread.AppDriver.pullDown;
import static whty.app.netread.AppDriver.web;

@RunWith(RobolectricTestRunner.class)
public class ReportCenterTest {

    /** Logs in and taps the report tab. */
    private static MainActivity reports(String account) throws Exception {
        login(account, "123456");
        nextStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The list exists only once the report fragment has been created after the tab click, so
        // the lookup is retried.
        await(() -> main.findViewById(R.id.listview) != null);
        return main;
    }

    /** The exam names on t1's report pages 1 to pages, as served. */
    private static List<String> served(int pages, String filter) throws Exception {
        List<String> names = new ArrayList<>();
        for (int page = 1; page <= pages; page++) {
            // The query asks for user u1 (account t1) at ten exams per page, with filter appended
            // as extra parameters. The regex captures each examName value up to its closing quote.
            Matcher m = Pattern.compile("\"examName\":\"([^\"]+)").matcher(get(
                    "http://reportcenter.example:18040/sta-service/appReading/examList?userId=u1&pageSize=10&curPage=" + page + filter));
            while (m.find()) {
                names.add(m.group(1));
            }
        }
        return names;
    }

    private static ReportBean.ExamsBean exam(ListView list, int position) {
        // Items are the ExamsBean entries that the adapter holds, so positions follow the list
        // order.
        return (ReportBean.ExamsBean) list.getItemAtPosition(position);
    }

    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        // Covers every item that the adapter holds, not just the rows on screen.
        for (int i = 0; i < list.getCount(); i++) {
            names.add(exam(list, i).getExamName());
        }
        return names;
    }

    private static View row(ListView list, int position) throws Exception {
        // setSelection brings the row into the visible range. ListView keeps children only for
        // visible rows, so the index is made relative to the first visible one: position 12 with
        // row 5 first visible is child 7.
        list.setSelection(position);
        await(() -> list.getLastVisiblePosition() >= position && list.getFirstVisiblePosition() <= position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void loadMore(MainActivity main) throws Exception {
        ListView list = main.findViewById(R.id.listview);
        // Scrolls to the last row first, so the upward drag on the refresh layout counts as a
        // load-more at the end of the list.
        row(list, list.getCount() - 1);
        drag(main.findViewById(R.id.refreshLayout), -300);
    }

    /** A chip of a filter group, from its rows of four. */
    private static TextView chip(MainActivity main, int group, int index) {
        // index / 4 picks the row and index % 4 the chip inside it, so index 4 is row 1, chip 0. A
        // row that is not built yet gives null, which lets callers wait for the chips.
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(group)).getChildAt(index / 4);
        return row == null ? null : row.getChildAt(index % 4).findViewById(R.id.name);
    }

    private static TextView chip(MainActivity main, int index) {
        // Without a group, the chip is taken from the time filter group.
        return chip(main, R.id.time_info, index);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theThirdTabListsReportsTenAPageUpToTheLast() throws Exception {
        MainActivity main = reports("t1");
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        TextView label = host.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_item);
        assertEquals("报告中心", label.getText());

        ListView list = main.findViewById(R.id.listview);
        // first is one page and all is two pages. The check that three pages equal two shows that
        // page 3 is empty, so the list ends on page 2.
        List<String> first = served(1, ""), all = served(2, "");
        assertTrue(first.size() == 10 && all.size() > 10 && served(3, "").equals(all));
        await(() -> shown(list).equals(first));
        assertEquals(first.get(0), ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        // One load-more fetches page 2, after which the list holds every served exam.
        loadMore(main);
        await(() -> shown(list).equals(all));
        // The list must be back at its top before the downward drag can count as a refresh.
        row(list, 0);
        pullDown(main.findViewById(R.id.refreshLayout));
        // The refresh replaces both pages with page 1 alone.
        await(() -> shown(list).equals(first));

        // Back on the task tab: the third label is grey, the task tab finds its own title again.
        host.getTabWidget().getChildTabViewAt(0).performClick();
        assertEquals(Color.parseColor("#B9C3CF"), label.getCurrentTextColor());
        await(() -> "阅卷任务".contentEquals(((TextView) main.findViewById(R.id.title)).getText()));
    }

    @Test
    public void noReportShowsTheEmptyText() throws Exception {
        MainActivity main = reports("t3");
        // For t3 there are no reports, so the empty text is shown in place of the list.
        await(() -> main.findViewById(R.id.tv_empty).isShown());
        assertFalse(main.findViewById(R.id.listview).isShown());
    }

    @Test
    public void theTimeFilterReloadsWithItsDates() throws Exception {
        MainActivity main = reports("t1");
        ListView list = main.findViewById(R.id.listview);
        await(() -> list.getCount() > 0);
        main.findViewById(R.id.iv_report_filter).performClick();
        // Opening the filter panel hides the list and shows the panel's select-all and ok buttons.
        assertTrue(main.findViewById(R.id.all_select).isShown() && main.findViewById(R.id.ok).isShown() && !list.isShown());
        // Waits for index 4, the first chip of the second row, before reading all five labels of
        // the time group.
        await(() -> chip(main, 4) != null);
        assertEquals("全部本周上周本月半学期", "" + chip(main, 0).getText() + chip(main, 1).getText() + chip(main, 2).getText() + chip(main, 3).getText() + chip(main, 4).getText());
        Rect fourth = new Rect();
        // The fourth chip, the last one in the first row, must be fully on screen: its visible
        // rect is as wide as the view.
        assertTrue(chip(main, 3).getGlobalVisibleRect(fourth) && fourth.width() == chip(main, 3).getWidth());

        chip(main, 1).performClick();
        main.findViewById(R.id.ok).performClick();
        // The week range comes from the app's own DateUtil, so the served query uses the same
        // start and stop dates that the app sends.
        Map<String, String> week = DateUtil.getDayWeek();
        List<String> thisWeek = served(1, "&startDate=" + week.get("startTime") + "&endDate=" + week.get("stopTime"));
        // The week's list must hold a named exam and be shorter than one page, so the equality
        // below proves the date filter was applied.
        assertTrue(thisWeek.contains("数学常态测练") && thisWeek.size() < 10);
        await(() -> shown(list).equals(thisWeek));

        // Half term runs from the school's opening date: the exam before it is left out.
        main.findViewById(R.id.iv_report_filter).performClick();
        chip(main, 4).performClick();
        main.findViewById(R.id.ok).performClick();
        // Half term fills more than one page, so ten rows show until loadMore adds the rest.
        await(() -> list.getCount() == 10);
        loadMore(main);
        // The served query uses a fixed start date and today as its end date, formatted with the
        // same DateUtil pattern the app uses.
        List<String> halfTerm = served(2, "&startDate=2019-02-20&endDate=" + DateUtil.millis2String(System.currentTimeMillis(), DateUtil.DEFAULT_FORMAT1));
        assertFalse(halfTerm.contains("上学期期末考试"));
        await(() -> shown(list).equals(halfTerm));

        // The class and subject groups offer the teacher's classes and subjects, each once.
        main.findViewById(R.id.iv_report_filter).performClick();
        // Taking the first time chip again drops the date range, as the next served query, which
        // has only classCode, confirms.
        chip(main, 0).performClick();
        assertEquals("全部高一1班高一2班", "" + chip(main, R.id.class_info, 0).getText() + chip(main, R.id.class_info, 1).getText() + chip(main, R.id.class_info, 2).getText());
        // The subject group's first row holds exactly two chips, and chip 1 is the teacher's one
        // subject.
        assertEquals(2, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.subect_info)).getChildAt(0)).getChildCount());
        assertEquals("数学", chip(main, R.id.subect_info, 1).getText().toString());
        // Class chip 2 corresponds to classCode c2 in the served query.
        chip(main, R.id.class_info, 2).performClick();
        main.findViewById(R.id.ok).performClick();
        List<String> inClass = served(1, "&classCode=c2");
        // The class filter must narrow the first page, or the comparison below could pass
        // unfiltered.
        assertTrue(inClass.size() < served(1, "").size());
        await(() -> shown(list).equals(inClass));
        main.findViewById(R.id.iv_report_filter).performClick();
        chip(main, R.id.subect_info, 1).performClick();
        main.findViewById(R.id.ok).performClick();
        // Filters add up: the subject joins the class already chosen, and the subject name is
        // URL-encoded as UTF-8 to match the app's request.
        List<String> both = served(1, "&classCode=c2&subjectName=" + URLEncoder.encode("数学", "UTF-8"));
        assertTrue(both.size() < inClass.size());
        await(() -> shown(list).equals(both));

        // The grade group offers the teacher's grade; the source group narrows to the practice reports.
        main.findViewById(R.id.iv_report_filter).performClick();
        assertEquals("全部高一", "" + chip(main, R.id.grade_info, 0).getText() + chip(main, R.id.grade_info, 1).getText());
        assertEquals("常态测练", chip(main, R.id.source_info, 2).getText().toString());
        // Source chip 2 adds source=2 on top of class and subject, and the list must shrink again.
        chip(main, R.id.source_info, 2).performClick();
        main.findViewById(R.id.ok).performClick();
        List<String> practice = served(1, "&classCode=c2&subjectName=" + URLEncoder.encode("数学", "UTF-8") + "&source=2");
        assertTrue(practice.size() < both.size());
        await(() -> shown(list).equals(practice));
    }

    @Test
    public void aReportOpensInTheWebViewer() throws Exception {
        MainActivity main = reports("t1");
        ListView list = main.findViewById(R.id.listview);
        await(() -> list.getCount() > 0);
        int practice = -1, other = -1;
        // Scanning from the end down to 0 leaves practice at the lowest position with source 2 and
        // other at the lowest position with any other source. Either stays -1 if there is no such
        // exam.
        for (int i = list.getCount() - 1; i >= 0; i--) {
            practice = exam(list, i).getSource() == 2 ? i : practice;
            other = exam(list, i).getSource() != 2 ? i : other;
        }

        // A practice exam opens its class overview.
        String url = "http://test.example:30081/teacher/mobile/mobileClassOverview?examId=" + exam(list, practice).getId();
        row(list, practice).performClick();
        PreViewReportDetialActivity page = Robolectric.buildActivity(PreViewReportDetialActivity.class, nextStarted()).setup().get();
        WebView web = web(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The served page is fetched directly to check that it holds the overview title and calls
        // jslistener.back().
        assertTrue(get(url).contains("班级概览") && get(url).contains("jslistener.back()"));
        failAndRetry(page, web);
        // Calling back through the bridge, as the page's script would, finishes the viewer at
        // once.
        js(web, "back");
        assertTrue(page.isFinishing());

        // Another exam: the dialog over the shadow opens the result or the report.
        ReportBean.ExamsBean exam = exam(list, other);
        View shadow = main.findViewById(R.id.layout_shadow);
        row(list, other).performClick();
        // Tapping the row shows the shadow layer under its dialog, and choosing an action hides it
        // again.
        assertTrue(shadow.isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reply).performClick();
        assertFalse(shadow.isShown());
        // btn_reply opens the exam's achievement URL, while btn_delete below opens its report URL.
        assertEquals(exam.getAchievementUrl(), nextStarted().getStringExtra("url"));
        row(list, other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        Intent report = nextStarted();
        assertEquals(exam.getReportUrl(), report.getStringExtra("url"));
        // A new viewer is built from the report intent, and its loaded page is fetched to check
        // its content.
        page = Robolectric.buildActivity(PreViewReportDetialActivity.class, report).setup().get();
        assertTrue(get(shadowOf(web(page)).getLastLoadedUrl()).contains("试题分析"));
        // Unlike back, the finish after returnApp with 0 and an empty string is awaited rather
        // than checked at once.
        js(web(page), "returnApp", 0, "");
        await(page::isFinishing);
    }
}
