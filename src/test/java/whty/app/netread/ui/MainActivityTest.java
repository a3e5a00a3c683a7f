/*
 * Exercises the main screen after a real login: the tab bar and back handling, the task cards
 * built from the server's exams, the empty and retry states, a refresh set off by a local
 * broadcast, the personal tab with logout, and the class and subject list. mainAs() logs in, waits
 * for the started main intent and then builds a fresh MainActivity, so each test relies on the
 * user object that the login stored. Account t1 gets exams and t3 none, and a stored user with
 * userId u9 or u3 steers later requests.
 */
package whty.app.netread.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import whty.app.netread.EyuApplication;
import whty.app.netread.EyuPreference;
import whty.app.netread.R;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.ui.markdetail.netread.AllSubjectActivity;
import whty.app.netread.ui.me.MyGradeClassSubjectActivity;
import whty.app.netread.ui.messagecenter.MessageCenterActivity;
import whty.app.netread.widget.FragmentTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static whty.app.netread.AppDriver.await;
import static whty.app.netread.AppDriver.failView;
import static whty.app.netread.AppDriver.failsAndRetries;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;
import static whty.app.netread.AppDriver.pullDown;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity mainAs(String account) throws Exception {
        login(account, "123456");
        // nextStarted() also waits until the login response has arrived and the user has been
        // saved, and the MainActivity built next reads that user.
        nextStarted();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int labelColor(FragmentTabHost host, int tab) {
        // Reads the text colour of one tab's label, which the selected tab shows in its highlight
        // colour and the others in grey.
        return ((TextView) host.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.tab_item)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchFromTheAvatarAndTwoBackPressesLeave() throws Exception {
        MainActivity main = mainAs("t1");
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        assertEquals("我的", ((TextView) host.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_item)).getText());
        assertEquals(Color.parseColor("#4991E1"), labelColor(host, 0));
        // The left button in the title bar switches to the second tab, and the wait allows for the
        // switch being posted to the looper.
        main.findViewById(R.id.leftBtn).performClick();
        await(() -> host.getCurrentTab() == 1);
        assertEquals(Color.parseColor("#4991E1"), labelColor(host, 1));
        assertEquals(Color.parseColor("#B9C3CF"), labelColor(host, 0));

        // The first back press only warns with a toast. A second press right after it finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A fresh instance checks that EventBus registration follows the lifecycle: registered
        // after setup and unregistered once destroyed.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(again.get()));
        again.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(again.get()));
    }

    @Test
    public void tasksShowOneCardPerExamAndTheBellCountsMessages() throws Exception {
        MainActivity main = mainAs("t1");
        TextView count = main.findViewById(R.id.content);
        await(() -> count.getText().length() > 0);
        ViewPager cards = main.findViewById(R.id.viewpager);
        // The number in the count label must equal the pager's card count, so there is one card
        // per exam.
        assertEquals(Integer.parseInt(count.getText().toString()), cards.getAdapter().getCount());
        View first = cards.getChildAt(0);
        assertEquals("期中考试", ((TextView) first.findViewById(R.id.mask_title)).getText());
        assertEquals("高一", ((TextView) first.findViewById(R.id.mask_glass)).getText());

        TextView badge = main.findViewById(R.id.meassage_count_tv);
        // The badge stays hidden until the message count arrives and then shows a positive number.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
        main.findViewById(R.id.iv_report_filter).performClick();
        assertEquals(MessageCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

        first.findViewById(R.id.tv_deal_zhongcai_paper).performClick();
        assertEquals(AllSubjectActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noExamShowsTheEmptyLayoutAndAFailedRequestItsRetry() throws Exception {
        MainActivity empty = mainAs("t3");
        // For t3 the server has no exam, so the empty layout shows and the count label reads 0.
        await(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) empty.findViewById(R.id.content)).getText().toString());

        // A request the server cannot read, one it refuses (an unknown user) and no stored user all offer the retry.
        for (String stored : new String[]{"{\"account\":\"t9\"}", "{\"userId\":\"u9\"}", "null"}) {
            // Gson maps the literal null to a null user, so the last pass leaves no user stored at
            // all.
            EyuApplication.I.saveObject(new Gson().fromJson(stored, NetReadUser.class), "netRead.user");
            // failsAndRetries needs the retry to fail again, so each stored user must make the
            // second request fail as well.
            failsAndRetries(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.status_layout));
        }
    }

    @Test
    public void aRefreshThatFindsNoExamEmptiesTheCards() throws Exception {
        MainActivity main = mainAs("t1");
        ViewPager cards = main.findViewById(R.id.viewpager);
        // Waits until the pager has both an adapter and a first card, so the child count of 0
        // checked later can only come from the refresh.
        await(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        // The refresh after a submit now answers for a teacher with no exam.
        ReflectionHelpers.setField(main.getFragmentManager().findFragmentByTag("MarkTaskFragment"), "user",
                new Gson().fromJson("{\"userId\":\"u3\"}", NetReadUser.class));
        // The action string is the one the task fragment listens for, and its reload reads the
        // user field that was just replaced.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("broadcast_normal_practice_submit_paper_success"));
        await(() -> main.findViewById(R.id.empty_layout).isShown());
        // ViewPager repopulates its pages while it is measured, so measuring it at a fixed 480 by
        // 480 makes it drop the old cards' views before the child count is checked.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void meShowsTheUserAndLogsOut() throws Exception {
        MainActivity main = mainAs("t1");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The second tab's fragment is created only after the switch, so the wait retries the
        // lookup until its views exist.
        await(() -> main.findViewById(R.id.persion_name) != null);
        assertEquals("张老师", ((TextView) main.findViewById(R.id.persion_name)).getText());
        assertEquals("示例第一中学", ((TextView) main.findViewById(R.id.school_name)).getText());

        main.findViewById(R.id.settings_extra).performClick();
        assertEquals(MyGradeClassSubjectActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The user is kept so that it can be stored again after logout, which replays a session
        // the server has already closed.
        NetReadUser user = (NetReadUser) EyuApplication.I.readObject("netRead.user");
        main.findViewById(R.id.loginout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(EyuApplication.I.readObject("netRead.user"));
        // The read uses a default of true, so it passes only if the flag was actually written as
        // false, not just left missing.
        assertFalse(EyuPreference.I().getBoolean("ifhaslogin", true));

        // The server has ended that session: a second logout with it is refused with the server's message.
        EyuApplication.I.saveObject(user, "netRead.user");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) again.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        await(() -> again.findViewById(R.id.loginout) != null);
        again.findViewById(R.id.loginout).performClick();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myClassesAndSubjectsListTheTeachings() throws Exception {
        mainAs("t1");
        MyGradeClassSubjectActivity classes = Robolectric.buildActivity(MyGradeClassSubjectActivity.class).setup().get();
        RecyclerView rows = classes.findViewById(R.id.rv_teach_info);
        // Two waits are needed: the adapter must hold both rows, and the RecyclerView must have
        // laid them out before rows are read by child index.
        await(() -> rows.getAdapter().getItemCount() == 2);
        await(() -> rows.getChildCount() == 2);
        assertEquals("高一1班", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_grade_class)).getText());
        assertEquals("数学", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_subject)).getText());
        // A pull to refresh reloads the same two rows.
        pullDown(classes.findViewById(R.id.refreshLayout));
        await(() -> rows.getChildCount() == 2);
        classes.findViewById(R.id.tv_back).performClick();
        assertTrue(classes.isFinishing());

        // A user the server refuses: the retry, not the loading view.
        EyuApplication.I.saveObject(new Gson().fromJson("{\"userId\":\"u9\"}", NetReadUser.class), "netRead.user");
        // A fresh screen with user u9 must end on the fail view, which failView finds as the
        // status layout's last child.
        MyGradeClassSubjectActivity refused = Robolectric.buildActivity(MyGradeClassSubjectActivity.class).setup().get();
        await(failView(refused.findViewById(R.id.status_layout))::isShown);
    }
}
