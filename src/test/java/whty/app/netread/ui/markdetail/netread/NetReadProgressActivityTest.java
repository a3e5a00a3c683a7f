/*
 * Checks the web-based progress screen. open logs in t1 and builds the screen from the intent
 * launch starts for an exam given as JSON; the exam's maxRoleType decides which page URL loads.
 * Page contents are fetched with get and checked. The page's callbacks are then called through js
 * with arguments read from the served HTML, and the tests check the marking intent they start and
 * that returnApp finishes the screen.
 */
package whty.app.netread.ui.markdetail.netread;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import whty.app.netread.entity.Exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;
import static whty.app.netread.AppDriver.failAndRetry;
import static whty.app.netread.AppDriver.get;
import static whty.app.netread.AppDriver.js;
import static whty.app.netread.AppDriver.web;

@RunWith(RobolectricTestRunner.class)
public class NetReadProgressActivityTest {
    private static final String PAGES = "http://exam.netread.example:18500/ez/api/mobile/";

    /** t1 logged in, the screen built with the intent launch(context, exam) starts. */
    private static ActivityController<NetReadProgressActivity> open(String exam) throws Exception {
        login("t1", "123456");
        nextStarted();
        // The exam has only id and maxRoleType set, taken from the JSON each test passes.
        NetReadProgressActivity.launch(RuntimeEnvironment.getApplication(), new Gson().fromJson(exam, Exam.class));
        return Robolectric.buildActivity(NetReadProgressActivity.class, nextStarted()).setup();
    }

    @Test
    public void theLeaderSeesEverySubjectRetriesAFailedLoadAndReloadsOnReturn() throws Exception {
        // maxRoleType 0 loads the subjects-progress page for the exam; the test below, with 4,
        // gets the task-progress page.
        ActivityController<NetReadProgressActivity> screen = open("{\"id\":\"1001\",\"maxRoleType\":0}");
        WebView web = web(screen.get());
        String url = PAGES + "/subjectsprogress/1001/p1";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(get(url).contains("期中考试 各科阅卷进度"));
        // One reload comes from the retry and one from the pause-resume, hence the count of 2.
        failAndRetry(screen.get(), web);
        screen.pause().resume();
        assertEquals(2, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aQuestionRowOpensItsMarkingAndReturnAppCloses() throws Exception {
        ActivityController<NetReadProgressActivity> screen = open("{\"id\":\"1002\",\"maxRoleType\":4}");
        WebView web = web(screen.get());
        assertEquals(PAGES + "/taskprogress/1002/p1", shadowOf(web).getLastLoadedUrl());
        String html = get(PAGES + "/taskprogress/1002/p1");

        // Captures a one-digit role, then the marker, subject and item ids, in the order the
        // assertions below use them.
        Matcher row = Pattern.compile("checkingPaper\\('(\\d)','(\\w+)','(\\w+)','(\\w+)'\\)").matcher(html);
        assertTrue(row.find());
        js(web, "checkingPaper", row.group(1), row.group(2), row.group(3), row.group(4));
        Intent marking = nextStarted();
        assertEquals(NetReadDetailActivity.class.getName(), marking.getComponent().getClassName());
        assertEquals("1002", marking.getStringExtra("examId"));
        assertEquals(row.group(3), marking.getStringExtra("subjectId"));
        assertEquals(row.group(4), marking.getStringExtra("markItemId"));
        assertEquals(row.group(2), marking.getStringExtra("markerId"));
        // The role digit indexes Normal, Broker, Arbiter, so '1' must arrive as Broker.
        assertEquals(new String[]{"Normal", "Broker", "Arbiter"}[Integer.parseInt(row.group(1))], marking.getStringExtra("role"));

        Matcher back = Pattern.compile("returnApp\\((\\d+),'(\\w+)'\\)").matcher(html);
        assertTrue(back.find());
        // Calls returnApp with the number and word found in the page; the screen must then be
        // finishing.
        js(web, "returnApp", Integer.parseInt(back.group(1)), back.group(2));
        assertTrue(screen.get().isFinishing());
    }
}
